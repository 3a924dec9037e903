/*
 * Declares the Room queries for the Networks table: a bulk replace, full reads sorted by
 * network_id as a one-shot list or as LiveData, and a clear.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.Networks

@Dao
interface NetworksDAO {
    /** A network with a stored network_id replaces the old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(networks: List<Networks>)

    /**
     * One-shot read; getAllLive below watches the same query.
     */
    @Query("SELECT * FROM Networks ORDER BY network_id")
    suspend fun getAll(): List<Networks>

    @Query("SELECT * FROM Networks ORDER BY network_id")
    fun getAllLive(): LiveData<List<Networks>>

    @Query("DELETE FROM Networks")
    suspend fun deleteAll()
}
