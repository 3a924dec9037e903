/*
 * Implements TokensDAO against a RoomDatabase by turning each call into SQL over the Tokens table.
 * Writes go through three adapters built once in init: insert-or-replace, delete by key, and an
 * upsert that pairs a plain insert with an update. Reads prepare a statement, find column
 * positions, step through the rows and build Tokens or TokenDecimalsDto values, closing the
 * statement in finally. Suspending methods run through performSuspending, getToken(networkId,
 * name) and clearTokens run through performBlocking, and getLiveTokens hands its query to the
 * invalidation tracker so that it runs again when Tokens changes.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.Tokens
import com.braranix.walletapp.Network.TokenDecimalsDto

import kotlin.reflect.KClass

/**
 * Rows are identified throughout by the triple network_id, name, addr: delete and update match on
 * all three, while the lookups match on subsets of it.
 */
@Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
public class TokensDAO_Impl(
  __db: RoomDatabase,
) : TokensDAO {
  /**
   * The only source of connections; every method passes it to performSuspending or
   * performBlocking, or uses its invalidationTracker.
   */
  private val __db: RoomDatabase

  /**
   * Uses OR REPLACE, so inserting a Tokens whose key already exists overwrites the stored row
   * instead of failing.
   */
  private val __insertAdapterOfTokens: EntityInsertAdapter<Tokens>

  /**
   * Matches only network_id, name and addr, so the entity's other fields play no part; if no row
   * matches, nothing is deleted.
   */
  private val __deleteAdapterOfTokens: EntityDeleteOrUpdateAdapter<Tokens>

  /**
   * Tries the plain INSERT first and runs the UPDATE with the same entity when the insert hits a
   * unique-key conflict, so existing rows are rewritten in place rather than deleted and
   * reinserted.
   */
  private val __upsertAdapterOfTokens: EntityUpsertAdapter<Tokens>
  init {
    this.__db = __db
    this.__insertAdapterOfTokens = object : EntityInsertAdapter<Tokens>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Tokens` (`network_id`,`name`,`addr`,`myFlags`,`decimals`,`info`,`symbol`,`type`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Tokens) {
        // Placeholders are numbered from 1 in the order of the column list; the Int fields are
        // widened to Long because SQLite binds integers as 64-bit.
        statement.bindLong(1, entity.network_id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.addr)
        statement.bindText(4, entity.myFlags)
        statement.bindLong(5, entity.decimals.toLong())
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.symbol)
        statement.bindText(8, entity.type)
      }
    }
    this.__deleteAdapterOfTokens = object : EntityDeleteOrUpdateAdapter<Tokens>() {
      protected override fun createQuery(): String = "DELETE FROM `Tokens` WHERE `network_id` = ? AND `name` = ? AND `addr` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Tokens) {
        statement.bindLong(1, entity.network_id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.addr)
      }
    }
    // This insert has no OR REPLACE, so a key conflict raises the constraint error that switches
    // the upsert to the update below.
    this.__upsertAdapterOfTokens = EntityUpsertAdapter<Tokens>(object : EntityInsertAdapter<Tokens>() {
      protected override fun createQuery(): String =
          "INSERT INTO `Tokens` (`network_id`,`name`,`addr`,`myFlags`,`decimals`,`info`,`symbol`,`type`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Tokens) {
        statement.bindLong(1, entity.network_id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.addr)
        statement.bindText(4, entity.myFlags)
        statement.bindLong(5, entity.decimals.toLong())
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.symbol)
        statement.bindText(8, entity.type)
      }
    }, object : EntityDeleteOrUpdateAdapter<Tokens>() {
      // The SET list writes the key columns back to the same values the WHERE matches them on, so
      // this path never changes a row's key.
      protected override fun createQuery(): String =
          "UPDATE `Tokens` SET `network_id` = ?,`name` = ?,`addr` = ?,`myFlags` = ?,`decimals` = ?,`info` = ?,`symbol` = ?,`type` = ? WHERE `network_id` = ? AND `name` = ? AND `addr` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Tokens) {
        statement.bindLong(1, entity.network_id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.addr)
        statement.bindText(4, entity.myFlags)
        statement.bindLong(5, entity.decimals.toLong())
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.symbol)
        statement.bindText(8, entity.type)
        // Positions 9 to 11 bind the WHERE clause and repeat the key after the eight SET values;
        // dropping them would leave the match unbound.
        statement.bindLong(9, entity.network_id.toLong())
        statement.bindText(10, entity.name)
        statement.bindText(11, entity.addr)
      }
    })
  }

  /**
   * The flags mean not read-only and inside a transaction, so the insert is either committed whole
   * or rolled back.
   */
  public override suspend fun insert(item: Tokens): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTokens.insert(_connection, item)
  }

  public override suspend fun deleteItem(item: Tokens): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTokens.handle(_connection, item)
  }

  /**
   * The whole list is upserted in one transaction, so an error other than a key conflict on any
   * item keeps none of the list; an empty list writes nothing.
   */
  public override suspend fun add(tokens: List<Tokens>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTokens.upsert(_connection, tokens)
  }

  public override fun getLiveTokens(): LiveData<List<Tokens>> {
    // The query runs again each time the tracker sees a write to Tokens while the LiveData is
    // observed, and each run emits a freshly built list; false means the read is not wrapped in a
    // transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("Tokens"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM Tokens")
      try {
        // Columns are located by name once per run, so SELECT * works whatever the table's column
        // order; a missing column throws before any row is read.
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "network_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfDecimals: Int = getColumnIndexOrThrow(_stmt, "decimals")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<Tokens> = mutableListOf()
        // Each step advances one row, and an empty table yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: Tokens
          val _tmpNetwork_id: Int
          // toInt keeps only the low 32 bits, so a stored 4294967297 would come back as 1.
          _tmpNetwork_id = _stmt.getLong(_columnIndexOfNetworkId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpDecimals: Int
          _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _item = Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpSymbol,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as getLiveTokens, but as a one-shot read-only query without a
   * transaction that returns a snapshot which does not update.
   */
  public override suspend fun getAllTokens(): List<Tokens> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM Tokens")
    try {
      val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "network_id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
      val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
      val _columnIndexOfDecimals: Int = getColumnIndexOrThrow(_stmt, "decimals")
      val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
      val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _result: MutableList<Tokens> = mutableListOf()
      while (_stmt.step()) {
        val _item: Tokens
        val _tmpNetwork_id: Int
        _tmpNetwork_id = _stmt.getLong(_columnIndexOfNetworkId).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpAddr: String
        _tmpAddr = _stmt.getText(_columnIndexOfAddr)
        val _tmpMyFlags: String
        _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
        val _tmpDecimals: Int
        _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
        val _tmpInfo: String
        _tmpInfo = _stmt.getText(_columnIndexOfInfo)
        val _tmpSymbol: String
        _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        _item = Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpSymbol,_tmpType)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM Tokens")
    try {
      val _result: Int
      // COUNT(*) yields one row even for an empty table, so an empty table gives 0 through this
      // branch and the else only covers a missing row.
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

  /**
   * performBlocking runs the query on the calling thread and returns only when it is done, unlike
   * the suspending lookups below.
   */
  public override fun getToken(networkId: Int, name: String): Tokens? {
    // Several rows that differ only in addr can match name and network_id; LIMIT 1 with no ORDER
    // BY returns one of them, and the query does not fix which.
    val _sql: String = "SELECT * FROM Tokens WHERE network_id = ? AND name = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments bind by position, 1 for networkId and 2 for name, matching the order of the
        // placeholders in _sql.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, name)
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "network_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfDecimals: Int = getColumnIndexOrThrow(_stmt, "decimals")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        // Null when no row matches; otherwise only the first row stepped is mapped.
        val _result: Tokens?
        if (_stmt.step()) {
          val _tmpNetwork_id: Int
          _tmpNetwork_id = _stmt.getLong(_columnIndexOfNetworkId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpDecimals: Int
          _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _result = Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpSymbol,_tmpType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getToken(
    networkId: Int,
    name: String,
    addr: String,
  ): Tokens? {
    // All three identifying columns are bound, so this picks the same row that deleteItem and the
    // update half of add would target.
    val _sql: String = "SELECT * FROM Tokens WHERE network_id = ? AND name = ? AND addr = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, name)
        _argIndex = 3
        _stmt.bindText(_argIndex, addr)
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "network_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfDecimals: Int = getColumnIndexOrThrow(_stmt, "decimals")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: Tokens?
        if (_stmt.step()) {
          val _tmpNetwork_id: Int
          _tmpNetwork_id = _stmt.getLong(_columnIndexOfNetworkId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpDecimals: Int
          _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _result = Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpSymbol,_tmpType)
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
   * Matches by address within a network and ignores name; if two names share an addr on one
   * network, LIMIT 1 returns one of them, and the query does not fix which.
   */
  public override suspend fun getTokenByAdr(networkId: Int, addr: String): Tokens? {
    val _sql: String = "SELECT * FROM Tokens WHERE network_id = ? AND addr = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, addr)
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "network_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfDecimals: Int = getColumnIndexOrThrow(_stmt, "decimals")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: Tokens?
        if (_stmt.step()) {
          val _tmpNetwork_id: Int
          _tmpNetwork_id = _stmt.getLong(_columnIndexOfNetworkId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpDecimals: Int
          _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _result = Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpSymbol,_tmpType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTokensDecimals(): List<TokenDecimalsDto> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT network_id, addr, decimals FROM Tokens")
    try {
      // Indexes follow the order of the SELECT list instead of being looked up by name, so
      // reordering the selected columns without changing these would read the wrong fields.
      val _columnIndexOfNetworkId: Int = 0
      val _columnIndexOfAddr: Int = 1
      val _columnIndexOfDecimals: Int = 2
      val _result: MutableList<TokenDecimalsDto> = mutableListOf()
      while (_stmt.step()) {
        val _item: TokenDecimalsDto
        val _tmpNetworkId: Int
        _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId).toInt()
        val _tmpAddr: String
        _tmpAddr = _stmt.getText(_columnIndexOfAddr)
        val _tmpDecimals: Int
        _tmpDecimals = _stmt.getLong(_columnIndexOfDecimals).toInt()
        _item = TokenDecimalsDto(_tmpNetworkId,_tmpAddr,_tmpDecimals)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row in one write transaction; observers of getLiveTokens are then sent an empty
   * list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Tokens")
    try {
      // A single step executes the DELETE; the boolean it returns is ignored because DELETE
      // produces no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the same statement as deleteAll, but on the calling thread, returning only once the
   * delete has finished.
   */
  public override fun clearTokens(): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Tokens")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to Int or String, so no type converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
