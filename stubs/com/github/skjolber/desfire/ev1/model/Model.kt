// STAND-IN for the DESFire model classes that the app uses (no registry serves the library); own code.
package com.github.skjolber.desfire.ev1.model

import com.github.skjolber.desfire.ev1.model.command.Utils
import com.github.skjolber.desfire.ev1.model.key.DesfireKeyType

/** An application id in reading order (MSB first), e.g. "A1A200"; the card lists it LSB first. */
class DesfireApplicationId(val id: ByteArray) {
    val idString: String get() = Utils.getHexString(id)
}

/** The GetKeySettings answer: settings byte, then key count (low nibble) with the key type (top bits). */
class DesfireApplicationKeySettings(private val data: ByteArray) {
    fun getMaxKeys(): Int = data[1].toInt() and 0x0F
    fun getType(): DesfireKeyType = when (data[1].toInt() and 0xC0) {
        0x80 -> DesfireKeyType.AES
        0x40 -> DesfireKeyType.TKTDES
        else -> DesfireKeyType.TDES
    }
}

/** The GetVersion answer: hardware (7), software (7), UID (7), batch (5), week, year. */
class VersionInfo(private val data: ByteArray) {
    fun dump(): String = "hardware " + hex(0, 7) + " software " + hex(7, 14) + " uid " + hex(14, 21) +
        " batch " + hex(21, 26) + " week/year " + hex(26, 28)

    private fun hex(from: Int, to: Int) = Utils.getHexString(data.copyOfRange(from, to))
}
