/*
 * Holds one transaction record decoded with kotlinx.serialization, nesting result, raw data and
 * info objects.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

/**
 * Property names double as serialized keys, so renaming one breaks decoding.
 */
@Serializable
data class Transaction(
    val ret: List<Ret>,
    val signature: List<String>,
    val txID: String, // Идентификатор транзакции
    val net_usage: Int,
    val raw_data_hex: String,
    val net_fee: Int,
    val energy_usage: Int,
    val block_timestamp: Long, // Время блока
    val blockNumber: Int, // Номер блока
    val raw_data: RawData,
    val internal_transactions: List<String>,
    val tx_info_json: TxInfoJson,
)
