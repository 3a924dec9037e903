/*
 * Serializable energy and net fee and usage counts plus a result string; every field is nullable
 * and defaults to null, so input without these keys still decodes.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Receipt(
    val energy_fee: Int? = null,
    val energy_usage_total: Int? = null,
    val net_fee: Int? = null,
    val net_usage: Int? = null,
    val result: String? = null,
)
