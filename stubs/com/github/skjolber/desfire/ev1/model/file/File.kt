// STAND-IN for the DESFire file-settings classes (no registry serves the library); own code.
package com.github.skjolber.desfire.ev1.model.file

/** The communication setting of a file; value is the byte the card uses. */
enum class DesfireFileCommunicationSettings(val value: Int) { PLAIN(0), PLAIN_MAC(1), ENCIPHERED(3) }

/** File settings as GetFileSettings returns them: the file type and its communication setting. */
open class DesfireFile(type: Int, val communicationSettings: DesfireFileCommunicationSettings) {
    val fileTypeName: String = listOf("Standard", "Backup", "Value", "Linear Record", "Cyclic Record").getOrElse(type) { "Unknown" }
}

/** A Standard or Backup data file, which has a size. */
class StandardDesfireFile(type: Int, comm: DesfireFileCommunicationSettings, val fileSize: Int) : DesfireFile(type, comm)
