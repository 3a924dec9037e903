package com.braranix.walletapp.AuxiliaryFunctions.HelperClass

import java.math.BigInteger

/** True when [text] parses as a decimal BigInteger, the way processDecryptedKey then reads it. */
fun isBigInteger(text: String): Boolean = try {
    BigInteger(text)
    true
} catch (e: NumberFormatException) {
    false
}
