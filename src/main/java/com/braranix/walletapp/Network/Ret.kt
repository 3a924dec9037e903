/*
 * Serializable pair of a contract result string and an integer fee.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Ret(
    val contractRet: String,
    val fee: Int
)
