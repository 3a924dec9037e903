/*
 * Serializable response envelope pairing a WalletData payload with a success flag.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class ApiBody(
    val data: WalletData,
    val success: Boolean
)
