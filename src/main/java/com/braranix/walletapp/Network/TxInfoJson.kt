/*
 * Describes one transaction-info record decoded with kotlinx.serialization; fields defaulting to
 * null may be missing from the input, but the others must be present.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class TxInfoJson (
    val blockNumber: Int,
    val blockTimeStamp: Long,
    val contractResult: List<String>,
    val contract_address: String? = null,
    val fee: Int? = null,
    val id: String,
    val internal_transactions: List<InternalTransaction>? = null,
    val log: List<LogEntry>? = null,
    val receipt: Receipt,
    val resMessage: String? = null,
    val result: String? = null
)
