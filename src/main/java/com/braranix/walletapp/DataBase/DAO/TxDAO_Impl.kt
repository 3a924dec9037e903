/*
 * Writes TX transaction records to SQLite; this implementation has no read method. Every call runs
 * as its own write transaction through performSuspending. Inserts are bound by the shared bindAll
 * helper, while the updates and the clear run through exec.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.TX

import kotlin.reflect.KClass

/**
 * Room-style implementation of TxDAO over the `TX` table (key: unid). The column `from` is an
 * SQL keyword, so every name is backtick-quoted.
 */
@Suppress("ktlint:standard:class-naming")
public class TxDAO_Impl(
    __db: RoomDatabase,
) : TxDAO {
    /**
     * Source of the connection that each write borrows.
     */
    private val __db: RoomDatabase = __db

    // The 27 bind positions follow the column list of the statement.
    private val __insertAdapterOfTX = object : EntityInsertAdapter<TX>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `TX` (`unid`,`id`,`tx`,`minsign`,`waitEC`,`signedEC`,`waitEmail`,`signedEmail`,`waitSMS`,`signedSMS`,`network`,`token`,`to_addr`,`info`,`tx_value`,`value_hex`,`init_ts`,`eMSG`,`instant`,`json_info`,`lifetime`,`cancel`,`deny`,`from`,`status`,`type`,`r1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Values go to positions 1 to 27 in list order, matching createQuery. Keep the two lists
        // in step when a column is added or moved.
        protected override fun bind(statement: SQLiteStatement, entity: TX) = statement.bindAll(
            entity.unid, entity.id, entity.tx, entity.minsign, entity.waitEC, entity.signedEC, entity.waitEmail,
            entity.signedEmail, entity.waitSMS, entity.signedSMS, entity.network, entity.token, entity.to_addr, entity.info,
            entity.tx_value, entity.value_hex, entity.init_ts, entity.eMSG, entity.instant, entity.json_info, entity.lifetime,
            entity.cancel, entity.deny, entity.from, entity.status, entity.type, entity.r1,
        )
    }

    /**
     * The list is one transaction, so a failing row rolls back the rows inserted before it. A
     * repeated unid keeps its last entry.
     */
    public override suspend fun insertAll(items: List<TX>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfTX.insert(_connection, items)
    }

    public override suspend fun updateStatus(unid: String, status: Int): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("UPDATE TX SET status = ? WHERE unid = ?", status, unid)
    }

    /**
     * Only deny changes and status is left as it is. An unknown unid changes nothing.
     */
    public override suspend fun updateDeny(unid: String, reason: String): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("UPDATE TX SET deny = ? WHERE unid = ?", reason, unid)
    }

    /**
     * Empties TX in one statement.
     */
    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM TX")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
