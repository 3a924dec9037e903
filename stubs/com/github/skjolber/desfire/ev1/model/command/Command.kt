// STAND-IN for the DESFire library's transport classes (no registry serves the library); own code.
package com.github.skjolber.desfire.ev1.model.command

import android.nfc.tech.IsoDep

/** Sends one APDU to the card and returns its answer; transport errors are IOExceptions. */
fun interface IsoDepWrapper {
    fun transceive(data: ByteArray): ByteArray
}

/** The wrapper over a connected android IsoDep. */
class DefaultIsoDepWrapper(private val isoDep: IsoDep) : IsoDepWrapper {
    override fun transceive(data: ByteArray): ByteArray = isoDep.transceive(data)
}

object Utils {
    /** Upper-case hex, two digits a byte. */
    fun getHexString(data: ByteArray): String = data.joinToString("") { String.format("%02X", it) }
}
