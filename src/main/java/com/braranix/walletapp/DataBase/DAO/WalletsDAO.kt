/*
 * Declares the Room queries for the Wallets table, which is keyed by addr. It covers plain and
 * upsert inserts, delete by key, counts, and one-shot lookups by network, name, address or myUNID.
 * It also has Flow views and targeted updates of signer settings and flags.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert

import com.braranix.walletapp.DataBase.Entities.Wallets

import kotlinx.coroutines.flow.Flow

/**
 * Wallets are keyed by addr: addWallet/addWallets insert a new address or update the stored row.
 */
@Dao
interface WalletsDAO {
    /**
     * A plain insert aborts when the addr is already stored, so the call throws; addWallet updates
     * instead.
     */
    @Insert
    suspend fun insertWallet(wallet: Wallets)

    @Delete
    suspend fun deleteWallet(item: Wallets)

    @Upsert
    suspend fun addWallets(wallets: List<Wallets>)

    @Upsert
    suspend fun addWallet(wallets: Wallets)

    @Query("SELECT COUNT(*) FROM Wallets")
    suspend fun getCount(): Int

    @Query("SELECT * FROM Wallets")
    fun getWalletsFlow(): Flow<List<Wallets>>

    /**
     * Returns the wallets of either network id, so a network and its test network come back in one
     * list sorted by info.
     */
    @Query("SELECT * FROM Wallets WHERE network = :network OR network = :testNetwork ORDER BY info")
    suspend fun getWalletsByNetwork(network: Int, testNetwork: Int): List<Wallets>

    /** Matches the text against the info column. */
    @Query("SELECT * FROM Wallets WHERE info LIKE '%' || :name || '%' ORDER BY info")
    suspend fun getWalletsByName(name: String): List<Wallets>

    /**
     * Returns null when no wallet has this address.
     */
    @Query("SELECT * FROM Wallets WHERE addr = :address LIMIT 1")
    suspend fun getWalletByAddress(address: String): Wallets?

    @Query("SELECT * FROM Wallets")
    suspend fun fetchAllWallets(): List<Wallets>

    @Query("SELECT * FROM Wallets WHERE myUNID = :unid")
    suspend fun getWalletByUNID(unid: String): Wallets?

    @Query("SELECT * FROM wallets WHERE wallet_id = :walletId LIMIT 1")
    fun getWalletById(walletId: Int): Flow<Wallets>

    @Query("DELETE FROM Wallets")
    suspend fun deleteAll()

    /**
     * Matches by wallet_id, which is not the key, so every row with that id gets the new slist and
     * count.
     */
    @Query("UPDATE Wallets SET slist = :slist, minSignersCount = :minSigns WHERE wallet_id = :walletId")
    suspend fun updateWalletSlistAndMinSigns(walletId: Int, slist: String, minSigns: Int)

    @Query("UPDATE wallets SET myFlags = :newFlags WHERE addr = :adr")
    suspend fun updateWalletFlags(adr: String, newFlags: String)

    /** Blocking: call it off the main thread. */
    @Query("DELETE FROM Wallets")
    fun clearWallets()
}
