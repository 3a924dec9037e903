/*
 * Serializable asset record holding identifier, name, symbol, decimal count and type.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Asset(
    val id: String,
    val name: String,
    val symbol: String,
    val decimals: Int,
    val type: String
)
