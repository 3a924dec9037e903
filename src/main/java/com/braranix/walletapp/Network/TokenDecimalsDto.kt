/*
 * Associates a network id and address with an integer decimals count.
 */
package com.braranix.walletapp.Network

data class TokenDecimalsDto(
    val network_id: Int,
    val addr: String,
    val decimals: Int
)
