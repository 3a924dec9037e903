/*
 * Serializable holder of reference block bytes and hash, expiration, timestamp and a contract
 * list, with its snake_case property names used as the serialized keys.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class RawData(
    val ref_block_bytes: String,
    val ref_block_hash: String,
    val expiration: Long,
    val timestamp: Long,
    val contract: List<Contract>
)
