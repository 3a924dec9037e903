/*
 * Immutable record of one transaction; as a data class, equality compares all nine properties, not
 * txHash alone.
 */
package com.braranix.walletapp.DataBase.Entities

data class IncomingTransaction(
    val txHash: String,
    val walletAddress: String,
    val transactionType: String,
    val amount: String,
    val tokenSymbol: String,
    val fromAddress: String,
    val toAddress: String,
    val timestamp: Long,
    val network: Int
)
