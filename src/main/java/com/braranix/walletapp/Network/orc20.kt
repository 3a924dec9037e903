/*
 * Serializable entry holding a string key, a Double value and an Int decimals field.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class orc20(
    val key: String,
    val value: Double,
    val decimals: Int
)
