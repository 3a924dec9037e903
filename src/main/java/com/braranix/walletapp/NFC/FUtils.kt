package com.braranix.walletapp.NFC

/**
 * Hex and byte helpers for the DESFire card code. Plain Kotlin, no Android APIs, because MyNFC.kt
 * calls hexStringToByteArray from its file initialiser.
 */
object FUtils {
    /** "A1A200" gives A1 A2 00: two hex digits per byte, either case. */
    fun hexStringToByteArray(s: String): ByteArray =
        ByteArray(s.length / 2) { ((Character.digit(s[it * 2], 16) shl 4) + Character.digit(s[it * 2 + 1], 16)).toByte() }

    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { byteToHex(it) }

    fun byteToHex(b: Byte): String = String.format("%02X", b)

    /** Reverses the array itself, e.g. an AID between its written and its on-card (LSB first) order. */
    fun reverseByteArrayInPlace(data: ByteArray) = data.reverse()

    /** Log line: the name, the length and the hex of the data, or that the data is null. */
    fun printData(dataName: String, data: ByteArray?): String =
        if (data == null) "$dataName is NULL" else "$dataName length: ${data.size} data: ${bytesToHex(data)}"
}
