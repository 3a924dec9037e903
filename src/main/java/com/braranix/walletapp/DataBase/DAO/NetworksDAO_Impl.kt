/*
 * Implements NetworksDAO with Room's connection API. Writes run inside a transaction through
 * performSuspending, and getAll reads once without one. getAllLive lets the invalidation tracker
 * re-run the same ordered query after any write to Networks. readNetworks maps each row by column
 * name.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.Networks

import kotlin.reflect.KClass

/**
 * Room-style implementation of NetworksDAO over the `Networks` table (key: network_id).
 */
@Suppress("ktlint:standard:class-naming")
public class NetworksDAO_Impl(
    __db: RoomDatabase,
) : NetworksDAO {
    private val __db: RoomDatabase = __db

    private val __insertAdapterOfNetworks = object : EntityInsertAdapter<Networks>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Networks` (`network_id`,`network_name`,`link`,`address_explorer`,`tx_explorer`,`block_explorer`,`info`,`status`) VALUES (?,?,?,?,?,?,?,?)"

        // Order must match the column list in createQuery, since bindAll numbers the values from 1
        // as given.
        protected override fun bind(statement: SQLiteStatement, entity: Networks) = statement.bindAll(
            entity.network_id, entity.network_name, entity.link, entity.address_explorer,
            entity.tx_explorer, entity.block_explorer, entity.info, entity.status,
        )
    }

    private fun readNetworks(s: SQLiteStatement) = Networks(
        s.int("network_id"), s.text("network_name"), s.text("link"), s.text("address_explorer"),
        s.text("tx_explorer"), s.text("block_explorer"), s.text("info"), s.int("status"),
    )

    /**
     * The whole list is one transaction, so a failing row leaves none of the list stored. A
     * network_id repeated inside the list keeps its last entry.
     */
    public override suspend fun insertAll(networks: List<Networks>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNetworks.insert(_connection, networks)
    }

    /**
     * Read-only and outside a transaction. The result is ascending by network_id, and empty when
     * no network is stored.
     */
    public override suspend fun getAll(): List<Networks> = performSuspending(__db, true, false) { _connection ->
        _connection.queryList("SELECT * FROM Networks ORDER BY network_id", row = ::readNetworks)
    }

    public override fun getAllLive(): LiveData<List<Networks>> =
        __db.invalidationTracker.createLiveData(arrayOf("Networks"), false) { _connection ->
            _connection.queryList("SELECT * FROM Networks ORDER BY network_id", row = ::readNetworks)
        }

    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM Networks")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
