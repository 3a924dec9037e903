/*
 * Holds one internal transaction record for kotlinx.serialization, keeping each call value as a
 * string-keyed map.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class InternalTransaction(
    val callValueInfo: List<Map<String, String>>,
    val caller_address: String,
    val hash: String,
    val note: String,
    val transferTo_address: String
)
