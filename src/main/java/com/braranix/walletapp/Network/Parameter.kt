/*
 * Serializable pairing of a type_url string with a nested ContractValue, keyed by property names.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Parameter(
    val type_url: String,
    val value: ContractValue)
