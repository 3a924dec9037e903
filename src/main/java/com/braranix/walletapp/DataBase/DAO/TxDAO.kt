package com.braranix.walletapp.DataBase.DAO

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.TX

@Dao
interface TxDAO {
    /** A record with a stored unid replaces the old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<TX>)

    @Query("UPDATE TX SET status = :status WHERE unid = :unid")
    suspend fun updateStatus(unid: String, status: Int)

    /** The reject reason is kept in the deny column. */
    @Query("UPDATE TX SET deny = :reason WHERE unid = :unid")
    suspend fun updateDeny(unid: String, reason: String)

    @Query("DELETE FROM TX")
    suspend fun deleteAll()
}
