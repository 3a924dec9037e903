/*
 * Declares Room access to the incoming_transactions table. It offers batch upserts and
 * newest-first observable lists filtered by wallet address or by network id. It also has a
 * per-wallet latest timestamp and row count, and deletes by wallet, by network or of every row.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.IncomingTransaction

import kotlinx.coroutines.flow.Flow

@Dao
interface IncomingTransactionDao {

    /**
     * Rows that clash on a primary or unique key are replaced, so re-inserting a fetched batch
     * overwrites earlier copies instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransactions(transactions: List<IncomingTransaction>)

    @Query("SELECT * FROM incoming_transactions WHERE wallet_address = :address ORDER BY timestamp DESC")
    fun getTransactionsForWallet(address: String): Flow<List<IncomingTransaction>>

    @Query("SELECT * FROM incoming_transactions WHERE network = :network ORDER BY timestamp DESC")
    fun getTransactionsForNetwork(network: Int): Flow<List<IncomingTransaction>>

    /**
     * Yields null when the wallet has no rows, because MAX over an empty set is NULL.
     */
    @Query("SELECT MAX(timestamp) FROM incoming_transactions WHERE wallet_address = :address")
    suspend fun getLastUpdateTimestamp(address: String): Long?

    @Query("SELECT COUNT(*) FROM incoming_transactions WHERE wallet_address = :address")
    suspend fun getTransactionCount(address: String): Int

    @Query("DELETE FROM incoming_transactions WHERE wallet_address = :address")
    suspend fun deleteTransactionsForWallet(address: String)

    @Query("DELETE FROM incoming_transactions WHERE network = :network")
    suspend fun deleteTransactionsForNetwork(network: Int)

    @Query("DELETE FROM incoming_transactions")
    suspend fun deleteAll()
}
