package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.AllTX

@Dao
interface AllTxDAO {
    /** A record with a stored unid replaces the old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<AllTX>)

    @Query("SELECT * FROM AllTX")
    fun getAllLive(): LiveData<List<AllTX>>

    @Query("UPDATE AllTX SET status = :status WHERE unid = :unid")
    suspend fun updateStatus(unid: String, status: Int)

    /** The reject reason is kept in the deny column. */
    @Query("UPDATE AllTX SET deny = :reason WHERE unid = :unid")
    suspend fun updateDeny(unid: String, reason: String)

    @Query("DELETE FROM AllTX")
    suspend fun deleteAll()
}
