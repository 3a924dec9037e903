package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.Balans

@Dao
interface BalansDAO {
    /** A balance with the same (name, addr, network_id) replaces the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(balans: Balans)

    @Query("SELECT * FROM Balans")
    fun getAllLive(): LiveData<List<Balans>>

    /** The balances held by one wallet address. */
    @Query("SELECT * FROM Balans WHERE addr = :addr")
    fun getByOwner(addr: String): LiveData<List<Balans>>

    @Query("DELETE FROM Balans")
    suspend fun deleteAll()
}
