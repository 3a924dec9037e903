/*
 * Keeps per-token balances in SQLite. insert and deleteAll each write inside a transaction via
 * performSuspending. getAllLive and getByOwner return LiveData that Room re-queries after any
 * write to Balans, so both lists update when a balance is replaced. Rows are read back by column
 * name in readBalans.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.Balans

import kotlin.reflect.KClass

/**
 * Room-style implementation of BalansDAO over the `Balans` table (key: name, addr, network_id).
 */
@Suppress("ktlint:standard:class-naming")
public class BalansDAO_Impl(
    __db: RoomDatabase,
) : BalansDAO {
    private val __db: RoomDatabase = __db

    // REPLACE: a row with the same (name, addr, network_id) is deleted and the new one written.
    private val __insertAdapterOfBalans = object : EntityInsertAdapter<Balans>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Balans` (`name`,`contract`,`addr`,`network_id`,`amount`,`price`) VALUES (?,?,?,?,?,?)"

        // Binds in column order. contract and price are not part of the key, so a new contract or
        // price for the same token, owner and network overwrites the old ones.
        protected override fun bind(statement: SQLiteStatement, entity: Balans) =
            statement.bindAll(entity.name, entity.contract, entity.addr, entity.network_id, entity.amount, entity.price)
    }

    private fun readBalans(s: SQLiteStatement) =
        Balans(s.text("name"), s.text("contract"), s.text("addr"), s.int("network_id"), s.text("amount"), s.real("price"))

    public override suspend fun insert(balans: Balans): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfBalans.insert(_connection, balans)
    }

    public override fun getAllLive(): LiveData<List<Balans>> =
        __db.invalidationTracker.createLiveData(arrayOf("Balans"), false) { _connection ->
            _connection.queryList("SELECT * FROM Balans", row = ::readBalans)
        }

    /**
     * Re-runs after any write to Balans, not only writes for this addr. An addr with no rows gives
     * an empty list.
     */
    public override fun getByOwner(addr: String): LiveData<List<Balans>> =
        __db.invalidationTracker.createLiveData(arrayOf("Balans"), false) { _connection ->
            _connection.queryList("SELECT * FROM Balans WHERE addr = ?", addr, row = ::readBalans)
        }

    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM Balans")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
