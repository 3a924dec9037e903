package com.braranix.walletapp.AuxiliaryFunctions.Functions

import java.math.BigDecimal
import java.math.RoundingMode

// Convert from TRX to sun (smallest units of TRON)
fun trxToSun(trx: String, decimals: Int = 6): String {
    val trxDecimal = BigDecimal(trx)  // Convert String to BigDecimal
    val sunDecimal = trxDecimal.movePointRight(decimals)  // Shift decimal point
    // RoundingMode.DOWN drops sub-sun fractions, e.g. "1.2345678" becomes 1234567.8 and then
    // "1234567". Non-numeric input throws NumberFormatException.
    return sunDecimal.setScale(0, RoundingMode.DOWN).toPlainString()  // Drop the fractional part
}

// Convert from sun to TRX
fun sunToTrx(sun: String, decimals: Int = 6): String {
    val sunDecimal = BigDecimal(sun)  // Convert String to BigDecimal
    val trxDecimal = sunDecimal.movePointLeft(decimals)  // Shift decimal point
    // toPlainString avoids exponent notation after stripping, e.g. "1500000" gives "1.5".
    return trxDecimal.stripTrailingZeros().toPlainString()  // Remove trailing zeros
}
