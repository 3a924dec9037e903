// STAND-IN for the DESFire library's key type (no registry serves the library); own code.
package com.github.skjolber.desfire.ev1.model.key

enum class DesfireKeyType { TDES, TKTDES, AES }
