/*
 * Serializable wallet record whose two token lists default to empty when the input omits them.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class WalletData(
    val address: String,
    val balance: Double,
    val assetV2: List<AssetV2> = emptyList(),
    val orc20: List<orc20> = emptyList()
)
