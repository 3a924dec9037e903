/*
 * Declares Room operations on the WalletAddress table. A single insert replaces a conflicting row,
 * while a bulk insert keeps the existing row and skips the new one. getAllAddresses returns a Flow
 * that emits again whenever the table changes.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.WalletAddress

import kotlinx.coroutines.flow.Flow

@Dao
interface WalletAddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWalletAddress(item : WalletAddress?)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllWalletAddress(items : List<WalletAddress?>)


    @Query("SELECT * FROM WalletAddress")
    fun getAllAddresses(): Flow<List<WalletAddress>>

    @Delete
    fun deleteWalletAddresses(item : WalletAddress?)

    @Query("SELECT COUNT(*) FROM WalletAddress")
    fun getCountOfWalletAddresses(): Int

    @Query("DELETE FROM WalletAddress")
    suspend fun deleteAll()
}
