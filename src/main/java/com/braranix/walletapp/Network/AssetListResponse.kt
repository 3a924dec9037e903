/*
 * Serializable wrapper whose data field carries a list of Asset records.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class AssetListResponse(
    val data: List<Asset>
)
