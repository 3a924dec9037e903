/*
 * Serializable record pairing a string key with a Double value and an Int decimals count.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

/**
 * Fields lack defaults, so decoding fails if any is missing.
 */
@Serializable
data class AssetV2(
    val key: String,
    val value: Double,
    val decimals: Int
)
