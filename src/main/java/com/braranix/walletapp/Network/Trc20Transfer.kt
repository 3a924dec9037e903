/*
 * Holds one token transfer: its contract, sender, recipient and an integer amount of any size.
 */
package com.braranix.walletapp.Network

import java.math.BigInteger

data class Trc20Transfer (
    val tokenContract: String,
    val from: String,
    val to: String,
    val amount: BigInteger
)
