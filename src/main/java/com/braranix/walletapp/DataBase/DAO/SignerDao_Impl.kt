/*
 * Implements SignerDao on Room's connection API, with one prepared-statement adapter each for
 * insert, update and delete, all matching rows by address. Writes run in a transaction through
 * performSuspending. Both reads return LiveData that the invalidation tracker re-queries after any
 * write to signers. isFavorite is stored as 1 or 0 and turned back into a Boolean in readSigner.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.Signer

import kotlin.reflect.KClass

/**
 * Room-style implementation of SignerDao over the `signers` table (key: address).
 */
@Suppress("ktlint:standard:class-naming")
public class SignerDao_Impl(
    __db: RoomDatabase,
) : SignerDao {
    private val __db: RoomDatabase = __db

    private val __insertAdapterOfSigner = object : EntityInsertAdapter<Signer>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `signers` (`name`,`email`,`telephone`,`type`,`address`,`isFavorite`) VALUES (?,?,?,?,?,?)"

        // A stored row with this address is deleted and written anew, so every column takes the
        // new signer's value.
        protected override fun bind(statement: SQLiteStatement, entity: Signer) =
            statement.bindAll(entity.name, entity.email, entity.telephone, entity.type, entity.address, entity.isFavorite)
    }

    // Parameters 1-6 are the new values, 7 is the key of the row to change.
    private val __updateAdapterOfSigner = object : EntityDeleteOrUpdateAdapter<Signer>() {
        // With OR ABORT, a constraint failure undoes this statement and surfaces as an exception
        // from handle.
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `signers` SET `name` = ?,`email` = ?,`telephone` = ?,`type` = ?,`address` = ?,`isFavorite` = ? WHERE `address` = ?"

        // address is bound twice, once as the new value and once as the key, so the SET never
        // moves a row to another address.
        protected override fun bind(statement: SQLiteStatement, entity: Signer) = statement.bindAll(
            entity.name, entity.email, entity.telephone, entity.type, entity.address, entity.isFavorite, entity.address,
        )
    }

    private val __deleteAdapterOfSigner = object : EntityDeleteOrUpdateAdapter<Signer>() {
        protected override fun createQuery(): String = "DELETE FROM `signers` WHERE `address` = ?"

        // Only the address is bound, so the other fields of the signer passed in do not affect
        // which row is deleted.
        protected override fun bind(statement: SQLiteStatement, entity: Signer) = statement.bindAll(entity.address)
    }

    private fun readSigner(s: SQLiteStatement) =
        Signer(s.text("name"), s.text("email"), s.text("telephone"), s.int("type"), s.text("address"), s.int("isFavorite") != 0)

    public override fun getAllSigners(): LiveData<List<Signer>> =
        __db.invalidationTracker.createLiveData(arrayOf("signers"), false) { _connection ->
            _connection.queryList("SELECT * FROM signers", row = ::readSigner)
        }

    /**
     * firstOrNull turns the empty list for an unknown address into the null the interface
     * promises.
     */
    public override fun getSignerByAddress(address: String): LiveData<Signer?> =
        __db.invalidationTracker.createLiveData(arrayOf("signers"), false) { _connection ->
            _connection.queryList("SELECT * FROM signers WHERE address = ?", address, row = ::readSigner).firstOrNull()
        }

    public override suspend fun insert(signer: Signer): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfSigner.insert(_connection, signer)
    }

    /**
     * The changed-row count from handle is dropped. An unknown address updates nothing and raises
     * no error.
     */
    public override suspend fun update(signer: Signer): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfSigner.handle(_connection, signer)
    }

    public override suspend fun delete(signer: Signer): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfSigner.handle(_connection, signer)
    }

    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM signers")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
