/*
 * Stores the WalletAddress list in SQLite. It uses two insert adapters that differ only in
 * conflict handling, one delete adapter keyed by address, and a Flow that Room re-queries after
 * any write to WalletAddress. Three of the writes and the count block the caller via
 * performBlocking; deleteAll suspends. Every write runs inside a transaction, and the count reads
 * without one.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.WalletAddress

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room-style implementation of WalletAddressDao over the `WalletAddress` table (key: address).
 * The non-suspending methods block the calling thread and Room refuses them on the main thread.
 */
@Suppress("ktlint:standard:class-naming")
public class WalletAddressDao_Impl(
    __db: RoomDatabase,
) : WalletAddressDao {
    private val __db: RoomDatabase = __db

    /**
     * A single insert overwrites a stored address with the new owner, blockchain and token.
     */
    private val __insertAdapterOfWalletAddress = insertAdapter("INSERT OR REPLACE")

    /**
     * A list insert leaves an already stored address untouched and goes on with the next item.
     */
    private val __insertIgnoreAdapterOfWalletAddress = insertAdapter("INSERT OR IGNORE")

    private val __deleteAdapterOfWalletAddress = object : EntityDeleteOrUpdateAdapter<WalletAddress>() {
        protected override fun createQuery(): String = "DELETE FROM `WalletAddress` WHERE `address` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: WalletAddress) = statement.bindAll(entity.address)
    }

    /** The two inserts differ only in their conflict clause. */
    private fun insertAdapter(verb: String) = object : EntityInsertAdapter<WalletAddress>() {
        // verb is pasted into the SQL text, so it must be one of the two fixed conflict clauses
        // used above.
        protected override fun createQuery(): String =
            "$verb INTO `WalletAddress` (`ownerName`,`address`,`blockchain`,`token`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: WalletAddress) =
            statement.bindAll(entity.ownerName, entity.address, entity.blockchain, entity.token)
    }

    /**
     * A null item is skipped by the adapter, and nothing is written.
     */
    public override fun insertWalletAddress(item: WalletAddress?): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfWalletAddress.insert(_connection, item)
    }

    public override fun insertAllWalletAddress(items: List<WalletAddress?>): Unit = performBlocking(__db, false, true) { _connection ->
        __insertIgnoreAdapterOfWalletAddress.insert(_connection, items)
    }

    /**
     * Emits the whole table again after every write to WalletAddress.
     */
    public override fun getAllAddresses(): Flow<List<WalletAddress>> = createFlow(__db, false, arrayOf("WalletAddress")) { _connection ->
        _connection.queryList("SELECT * FROM WalletAddress") { s ->
            WalletAddress(s.text("ownerName"), s.text("address"), s.text("blockchain"), s.text("token"))
        }
    }

    /**
     * Matches by address alone. The deleted-row count from handle is dropped.
     */
    public override fun deleteWalletAddresses(item: WalletAddress?): Unit = performBlocking(__db, false, true) { _connection ->
        __deleteAdapterOfWalletAddress.handle(_connection, item)
    }

    /**
     * COUNT(*) always yields exactly one row, so first() never meets an empty list. The count is
     * cut to Int.
     */
    public override fun getCountOfWalletAddresses(): Int = performBlocking(__db, true, false) { _connection ->
        _connection.queryList("SELECT COUNT(*) FROM WalletAddress") { it.getLong(0).toInt() }.first()
    }

    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM WalletAddress")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
