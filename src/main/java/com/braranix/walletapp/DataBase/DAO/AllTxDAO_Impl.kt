/*
 * Keeps AllTX transaction records in SQLite. Each write runs in its own write transaction through
 * performSuspending. getAllLive returns a LiveData that Room's invalidation tracker re-queries
 * after any write to AllTX, so observers see those writes without asking again. Rows are bound
 * through bindAll and read back by column name in readAllTX.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.AllTX

import kotlin.reflect.KClass

/**
 * Room-style implementation of AllTxDAO over the `AllTX` table (key: unid). The column `from` is an
 * SQL keyword, so every name is backtick-quoted.
 */
@Suppress("ktlint:standard:class-naming")
public class AllTxDAO_Impl(
    __db: RoomDatabase,
) : AllTxDAO {
    /**
     * Source of the connections and of the invalidation tracker behind getAllLive.
     */
    private val __db: RoomDatabase = __db

    // The 27 bind positions follow the column list of the statement.
    private val __insertAdapterOfAllTX = object : EntityInsertAdapter<AllTX>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `AllTX` (`unid`,`id`,`tx`,`minsign`,`waitEC`,`signedEC`,`waitEmail`,`signedEmail`,`waitSMS`,`signedSMS`,`network`,`token`,`to_addr`,`info`,`tx_value`,`value_hex`,`init_ts`,`eMSG`,`instant`,`json_info`,`lifetime`,`cancel`,`deny`,`from`,`status`,`type`,`r1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // bindAll numbers these values from 1 in list order. Moving a property here without moving
        // its column in createQuery writes values into the wrong columns. tx_value goes in as a
        // REAL and every Int as an INTEGER.
        protected override fun bind(statement: SQLiteStatement, entity: AllTX) = statement.bindAll(
            entity.unid, entity.id, entity.tx, entity.minsign, entity.waitEC, entity.signedEC, entity.waitEmail,
            entity.signedEmail, entity.waitSMS, entity.signedSMS, entity.network, entity.token, entity.to_addr, entity.info,
            entity.tx_value, entity.value_hex, entity.init_ts, entity.eMSG, entity.instant, entity.json_info, entity.lifetime,
            entity.cancel, entity.deny, entity.from, entity.status, entity.type, entity.r1,
        )
    }

    /**
     * Maps the current row by column name, so the column order of SELECT * does not matter. A
     * missing column throws, and each int read cuts the stored 64-bit value to Int.
     */
    private fun readAllTX(s: SQLiteStatement) = AllTX(
        s.text("unid"), s.int("id"), s.text("tx"), s.int("minsign"), s.text("waitEC"), s.text("signedEC"),
        s.text("waitEmail"), s.text("signedEmail"), s.text("waitSMS"), s.text("signedSMS"), s.int("network"), s.text("token"),
        s.text("to_addr"), s.text("info"), s.real("tx_value"), s.text("value_hex"), s.int("init_ts"), s.text("eMSG"),
        s.int("instant"), s.text("json_info"), s.int("lifetime"), s.int("cancel"), s.text("deny"), s.text("from"),
        s.int("status"), s.int("type"), s.text("r1"),
    )

    /**
     * The whole list goes in one transaction, so if one insert fails none of the list is kept. An
     * empty list writes nothing.
     */
    public override suspend fun insertAll(items: List<AllTX>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAllTX.insert(_connection, items)
    }

    public override fun getAllLive(): LiveData<List<AllTX>> =
        __db.invalidationTracker.createLiveData(arrayOf("AllTX"), false) { _connection ->
            _connection.queryList("SELECT * FROM AllTX", row = ::readAllTX)
        }

    /**
     * An unid with no row changes nothing and raises no error.
     */
    public override suspend fun updateStatus(unid: String, status: Int): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("UPDATE AllTX SET status = ? WHERE unid = ?", status, unid)
    }

    public override suspend fun updateDeny(unid: String, reason: String): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("UPDATE AllTX SET deny = ? WHERE unid = ?", reason, unid)
    }

    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        _connection.exec("DELETE FROM AllTX")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
