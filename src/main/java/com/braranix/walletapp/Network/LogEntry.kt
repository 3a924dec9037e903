/*
 * Serializable record holding an address, a data string and a list of topic strings.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class LogEntry(
    val address: String,
    val data: String,
    val topics: List<String>)
