/*
 * Gives Room access to the tokens table. It provides a LiveData of all tokens, lookups by network
 * id plus name and/or address, replace-on-conflict batch inserts, single inserts and deletes, a
 * count, and an id/decimals projection.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.Tokens
import com.braranix.walletapp.Network.TokenDecimalsDto

@Dao
interface TokensDAO {
    /**
     * Runs the same delete as deleteAll, but it is not suspending, so it runs on the calling
     * thread.
     */
    @Query("DELETE FROM tokens")
    fun clearTokens()

    @Query("DELETE FROM `tokens`")
    suspend fun deleteAll()

    @Query("select * from tokens")
    fun getLiveTokens(): LiveData<List<Tokens>>

    @Query("select * from tokens where network_id = :networkId and name = :name and addr = :addr")
    suspend fun getToken(networkId: Int, name: String, addr: String): Tokens?

    @Query("select * from tokens where network_id = :networkId and name = :name")
    fun getToken(networkId: Int, name: String): Tokens?

    @Query("select * from tokens where network_id = :networkId and addr = :addr")
    suspend fun getTokenByAdr(networkId: Int, addr: String): Tokens?

    @Query("select * from tokens")
    suspend fun getAllTokens(): List<Tokens>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(tokens: List<Tokens>)

    @Delete
    suspend fun deleteItem(item: Tokens)

    /**
     * This insert has no conflict strategy, so Room's default ABORT applies and a clashing row
     * throws, unlike add, which replaces.
     */
    @Insert
    suspend fun insert(item: Tokens)

    /**
     * Room fills TokenDecimalsDto by matching only these two column names to its fields.
     */
    @Query("select id, decimals from tokens")
    suspend fun getTokensDecimals(): List<TokenDecimalsDto?>?

    @Query("SELECT count(*) FROM `tokens`")
    suspend fun getCount(): Int

}
