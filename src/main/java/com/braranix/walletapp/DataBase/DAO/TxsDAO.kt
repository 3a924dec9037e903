package com.braranix.walletapp.DataBase.DAO

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braranix.walletapp.DataBase.Entities.TXS

import kotlinx.coroutines.flow.Flow

@Dao
interface TxsDAO {

    /**
     * Each emission is the full table, newest init_ts first, and a new list is emitted after any
     * change to TXS.
     */
    @Query("SELECT * FROM TXS ORDER BY init_ts DESC")
    fun observeAll(): Flow<List<TXS>>

    /**
     * A row that conflicts on a unique constraint is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: TXS)

    /**
     * Changes no rows if no transaction has this tx.
     */
    @Query("UPDATE TXS set status=:status where tx=:tx")
    suspend fun updateTransactionStatus(tx: String, status: Int)

    @Query("SELECT status from TXS where tx=:tx")
    suspend fun getStatus(tx: String): Int?

    @Query("SELECT COUNT(*) FROM TXS")
    suspend fun getCount(): Int

    @Query("DELETE FROM TXS")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(items: List<TXS>)
}
