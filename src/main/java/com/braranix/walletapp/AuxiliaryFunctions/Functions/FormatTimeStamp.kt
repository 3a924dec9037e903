/*
 * Formats a Unix timestamp given in seconds as a "dd/MMM/yyyy HH:mm" string.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Functions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatTimestamp(initTs: Int): String {
    // The seconds value is widened to Long milliseconds, as Date expects.
    val ts = initTs*1000L
    val date = Date(ts)
    val sdf = SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.getDefault())
    return sdf.format(date)
}
