package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.braranix.walletapp.DataBase.Entities.Signer

/**
 * Co-signers, keyed by address.
 */
@Dao
interface SignerDao {
    @Query("SELECT * FROM signers")
    fun getAllSigners(): LiveData<List<Signer>>

    /** Holds null while no signer has this address. */
    @Query("SELECT * FROM signers WHERE address = :address")
    fun getSignerByAddress(address: String): LiveData<Signer?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(signer: Signer)

    /** Finds the row by the signer's address; an edited address therefore matches no row. */
    @Update
    suspend fun update(signer: Signer)

    @Delete
    suspend fun delete(signer: Signer)

    @Query("DELETE FROM signers")
    suspend fun deleteAll()
}
