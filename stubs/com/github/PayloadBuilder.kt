// STAND-IN for the PayloadBuilder helper that the app's DESFire code uses (no registry serves it); own code.
package com.github

/** Builds the data of the CreateStdDataFile and WriteData commands; numbers go LSB first. */
class PayloadBuilder {
    /** value is the card's byte for the setting. */
    enum class CommunicationSetting(val value: Int) { Plain(0), MACed(1), Encrypted(3) }

    /** fileNo, setting, access rights (RW|CAR, R|W: one key number a nibble, 14 free, 15 never), size. */
    fun createStandardFile(fileNo: Int, comm: CommunicationSetting, keyRW: Int, keyCar: Int, keyR: Int, keyW: Int, fileSize: Int): ByteArray =
        byteArrayOf(fileNo.toByte(), comm.value.toByte(), (keyRW shl 4 or keyCar).toByte(), (keyR shl 4 or keyW).toByte()) + le3(fileSize)

    /** fileNo, offset 0, length, data: the whole data is written from the start of the file. */
    fun writeToStandardFile(fileNo: Int, data: ByteArray): ByteArray = byteArrayOf(fileNo.toByte(), 0, 0, 0) + le3(data.size) + data

    private fun le3(n: Int) = byteArrayOf(n.toByte(), (n shr 8).toByte(), (n shr 16).toByte())
}
