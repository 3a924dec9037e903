/*
 * Stores and reads transaction records in the TXS table of a RoomDatabase, running SQL through
 * prepared SQLiteStatement objects. Writes (add, insert, updateTransactionStatus, deleteAll) run
 * inside performSuspending as write transactions. Inserts go through one shared adapter whose
 * sixteen placeholders are bound in the same column order as its INSERT statement. getCount and
 * getStatus run once, while observeAll wraps its query in a Flow that runs again whenever the TXS
 * table changes. Each statement is closed in a finally block, so a failing bind or step does not
 * leave it open.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.TXS

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
class TxsDAO_Impl(
  __db: RoomDatabase,
) : TxsDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfTXS: EntityInsertAdapter<TXS>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a new row that clashes with an existing row on a unique or primary
    // key replaces that row instead of raising a conflict error.
    this.__insertAdapterOfTXS = object : EntityInsertAdapter<TXS>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TXS` (`tx`,`to_addr`,`from_addr`,`network`,`tx_value`,`txjson`,`tokenid`,`info`,`minsign`,`waitEC`,`signedEC`,`init_ts`,`eMSG`,`status`,`type`,`r1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fields are bound to placeholders 1 to 16 in exactly the column order listed in
      // createQuery, so reordering either side would silently write values into the wrong columns;
      // Int fields are widened to Long because SQLite stores integers as 64-bit values.
      protected override fun bind(statement: SQLiteStatement, entity: TXS) {
        statement.bindText(1, entity.tx)
        statement.bindText(2, entity.to_addr)
        statement.bindText(3, entity.from_addr)
        statement.bindLong(4, entity.network.toLong())
        statement.bindText(5, entity.tx_value)
        statement.bindText(6, entity.txjson)
        statement.bindText(7, entity.tokenid)
        statement.bindText(8, entity.info)
        statement.bindLong(9, entity.minsign.toLong())
        statement.bindText(10, entity.waitEC)
        statement.bindText(11, entity.signedEC)
        statement.bindLong(12, entity.init_ts.toLong())
        statement.bindText(13, entity.eMSG)
        statement.bindLong(14, entity.status.toLong())
        statement.bindLong(15, entity.type.toLong())
        statement.bindText(16, entity.r1)
      }
    }
  }

  /**
   * The whole list is written inside one write transaction, so a failure part way through rolls
   * back the rows already inserted; an empty list writes nothing.
   */
  public override suspend fun add(items: List<TXS>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTXS.insert(_connection, items)
  }

  public override suspend fun insert(item: TXS): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTXS.insert(_connection, item)
  }

  /**
   * The query runs when the Flow is collected and again after each write to TXS, emitting the
   * newest rows first by init_ts; column positions are looked up by name, so the column order
   * returned by SELECT * does not matter.
   */
  public override fun observeAll(): Flow<List<TXS>> {
    val _sql: String = "SELECT * FROM TXS ORDER BY init_ts DESC"
    return createFlow(__db, false, arrayOf("TXS")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTx: Int = getColumnIndexOrThrow(_stmt, "tx")
        val _columnIndexOfToAddr: Int = getColumnIndexOrThrow(_stmt, "to_addr")
        val _columnIndexOfFromAddr: Int = getColumnIndexOrThrow(_stmt, "from_addr")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfTxValue: Int = getColumnIndexOrThrow(_stmt, "tx_value")
        val _columnIndexOfTxjson: Int = getColumnIndexOrThrow(_stmt, "txjson")
        val _columnIndexOfTokenid: Int = getColumnIndexOrThrow(_stmt, "tokenid")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfMinsign: Int = getColumnIndexOrThrow(_stmt, "minsign")
        val _columnIndexOfWaitEC: Int = getColumnIndexOrThrow(_stmt, "waitEC")
        val _columnIndexOfSignedEC: Int = getColumnIndexOrThrow(_stmt, "signedEC")
        val _columnIndexOfInitTs: Int = getColumnIndexOrThrow(_stmt, "init_ts")
        val _columnIndexOfEMSG: Int = getColumnIndexOrThrow(_stmt, "eMSG")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfR1: Int = getColumnIndexOrThrow(_stmt, "r1")
        val _result: MutableList<TXS> = mutableListOf()
        // step() moves forward one row at a time and returns false after the last one, so an empty
        // table yields an empty list.
        while (_stmt.step()) {
          val _item: TXS
          val _tmpTx: String
          _tmpTx = _stmt.getText(_columnIndexOfTx)
          val _tmpTo_addr: String
          _tmpTo_addr = _stmt.getText(_columnIndexOfToAddr)
          val _tmpFrom_addr: String
          _tmpFrom_addr = _stmt.getText(_columnIndexOfFromAddr)
          val _tmpNetwork: Int
          // Integer columns are read as Long and narrowed with toInt(), which truncates any stored
          // value outside the Int range.
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpTx_value: String
          _tmpTx_value = _stmt.getText(_columnIndexOfTxValue)
          val _tmpTxjson: String
          _tmpTxjson = _stmt.getText(_columnIndexOfTxjson)
          val _tmpTokenid: String
          _tmpTokenid = _stmt.getText(_columnIndexOfTokenid)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpMinsign: Int
          _tmpMinsign = _stmt.getLong(_columnIndexOfMinsign).toInt()
          val _tmpWaitEC: String
          _tmpWaitEC = _stmt.getText(_columnIndexOfWaitEC)
          val _tmpSignedEC: String
          _tmpSignedEC = _stmt.getText(_columnIndexOfSignedEC)
          val _tmpInit_ts: Int
          _tmpInit_ts = _stmt.getLong(_columnIndexOfInitTs).toInt()
          val _tmpEMSG: String
          _tmpEMSG = _stmt.getText(_columnIndexOfEMSG)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpR1: String
          _tmpR1 = _stmt.getText(_columnIndexOfR1)
          // Values are passed by position, so their order must match the TXS constructor's
          // parameter order.
          _item = TXS(_tmpTx,_tmpTo_addr,_tmpFrom_addr,_tmpNetwork,_tmpTx_value,_tmpTxjson,_tmpTokenid,_tmpInfo,_tmpMinsign,_tmpWaitEC,_tmpSignedEC,_tmpInit_ts,_tmpEMSG,_tmpStatus,_tmpType,_tmpR1)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction; COUNT(*) always returns one row, so the else branch
   * that yields 0 only serves as a fallback.
   */
  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM TXS"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null in two cases: when no row has this tx, and when the matching row's status column
   * is NULL.
   */
  public override suspend fun getStatus(tx: String): Int? {
    val _sql: String = "SELECT status FROM TXS WHERE tx = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tx)
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Updates every row whose tx matches; if no row matches, step() changes nothing and no error is
   * raised.
   */
  public override suspend fun updateTransactionStatus(tx: String, status: Int): Unit {
    val _sql: String = "UPDATE TXS SET status = ? WHERE tx = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, tx)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every TXS row in one write transaction; any observeAll flows then emit an empty list.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM TXS"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports no type converters, since every TXS field is bound directly as text or as an integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
