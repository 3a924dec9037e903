/*
 * Stores and reads Wallets objects in the Wallets SQLite table through Room, on behalf of the
 * WalletsDAO interface. Three write adapters are built once in init and reused by the insert,
 * delete and upsert methods. Each query method prepares its own statement, looks up column
 * positions by name, steps through the rows, builds a Wallets from the sixteen columns and closes
 * the statement in a finally block. Writes run through performSuspending or performBlocking as
 * read-write transactions, and one-shot reads run read-only. The two Flow methods use createFlow,
 * so their query runs again each time the observed table changes.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.braranix.walletapp.DataBase.Entities.Wallets
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName",
    "REDUNDANT_NULLABLE", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Takes the RoomDatabase whose connections every method borrows. All state is set once in init and
 * never reassigned, so one instance can serve many calls; each call gets its connection from __db
 * rather than holding one.
 */
public class WalletsDAO_Impl public constructor(
  __db: RoomDatabase,
) : WalletsDAO {
  /**
   * Shared by every method. Each statement in this class runs on a connection obtained from this
   * database, so read-only and transaction flags are decided per call.
   */
  private val __db: RoomDatabase

  /**
   * Uses INSERT OR ABORT, so a constraint conflict on insert fails the statement instead of
   * replacing or skipping the existing row.
   */
  private val __insertAdapterOfWallets: EntityInsertAdapter<Wallets>

  /**
   * Used only by deleteWallet. It binds a single key, so a Wallets built with just the right addr
   * is enough to delete a row.
   */
  private val __deleteAdapterOfWallets: EntityDeleteOrUpdateAdapter<Wallets>

  /**
   * Pairs a plain INSERT with an UPDATE keyed on addr. addWallet and addWallets both go through
   * it, so the same overwrite rule applies to one wallet or a list.
   */
  private val __upsertAdapterOfWallets: EntityUpsertAdapter<Wallets>
  init {
    this.__db = __db
    // The sixteen placeholders are filled by position, so the column list here and the bind order
    // below must stay in the same sequence. For example, position 7 is addr and position 8 is the
    // addr_info column, which reads from the address_info property.
    this.__insertAdapterOfWallets = object : EntityInsertAdapter<Wallets>() {
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `Wallets` (`wallet_id`,`network`,`myFlags`,`wallet_type`,`name`,`info`,`addr`,`addr_info`,`myUNID`,`tokenShortNames`,`slist`,`minSignersCount`,`group_id`,`PrK`,`mnem`,`signers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Int properties are widened with toLong because SQLite statements bind integers as 64-bit
      // values. Text properties are bound straight, since all of them but address_info are
      // non-null Strings.
      override fun bind(statement: SQLiteStatement, entity: Wallets) {
        statement.bindLong(1, entity.walletId.toLong())
        statement.bindLong(2, entity.network.toLong())
        statement.bindText(3, entity.myFlags)
        statement.bindLong(4, entity.wallet_type.toLong())
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.addr)
        // address_info is the only nullable property written to the table. bindText takes a
        // non-null String, so a null value has to go through bindNull to store SQL NULL in
        // addr_info.
        val _tmpAddress_info: String? = entity.address_info
        if (_tmpAddress_info == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAddress_info)
        }
        statement.bindText(9, entity.myUNID)
        statement.bindText(10, entity.tokenShortNames)
        statement.bindText(11, entity.slist)
        statement.bindLong(12, entity.minSignersCount.toLong())
        statement.bindText(13, entity.group_id)
        statement.bindText(14, entity.prk)
        statement.bindText(15, entity.mnem)
        statement.bindText(16, entity.signers)
      }
    }
    this.__deleteAdapterOfWallets = object : EntityDeleteOrUpdateAdapter<Wallets>() {
      // Deletion is keyed on the primary key `addr` alone, so other fields of the entity are
      // ignored.
      protected override fun createQuery(): String = "DELETE FROM `Wallets` WHERE `addr` = ?"

      // Only position 1 is bound, matching the single placeholder in the DELETE. Changing the
      // WHERE clause means changing this binding too.
      protected override fun bind(statement: SQLiteStatement, entity: Wallets) {
        statement.bindText(1, entity.addr)
      }
    }
    // The insert half uses plain INSERT, with no OR ABORT or OR REPLACE clause, so a key conflict
    // surfaces as an error for the upsert adapter to react to. A conflict does not delete and
    // re-add the row.
    this.__upsertAdapterOfWallets = EntityUpsertAdapter<Wallets>(object :
        EntityInsertAdapter<Wallets>() {
      // This column list must match the insert adapter's list and the update's SET list. The same
      // Wallets is bound by position into all three statements.
      protected override fun createQuery(): String =
          "INSERT INTO `Wallets` (`wallet_id`,`network`,`myFlags`,`wallet_type`,`name`,`info`,`addr`,`addr_info`,`myUNID`,`tokenShortNames`,`slist`,`minSignersCount`,`group_id`,`PrK`,`mnem`,`signers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // This binding repeats the insert adapter's binding. Adding, removing or reordering a column
      // means editing all three bind methods the same way, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: Wallets) {
        statement.bindLong(1, entity.walletId.toLong())
        statement.bindLong(2, entity.network.toLong())
        statement.bindText(3, entity.myFlags)
        statement.bindLong(4, entity.wallet_type.toLong())
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.addr)
        val _tmpAddress_info: String? = entity.address_info
        if (_tmpAddress_info == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAddress_info)
        }
        statement.bindText(9, entity.myUNID)
        statement.bindText(10, entity.tokenShortNames)
        statement.bindText(11, entity.slist)
        statement.bindLong(12, entity.minSignersCount.toLong())
        statement.bindText(13, entity.group_id)
        statement.bindText(14, entity.prk)
        statement.bindText(15, entity.mnem)
        statement.bindText(16, entity.signers)
      }
    }, object : EntityDeleteOrUpdateAdapter<Wallets>() {
      // This is the update half of the upsert. It runs only when the plain INSERT hits a unique or
      // primary-key conflict. It overwrites every column of the row whose `addr` matches,
      // including setting `addr` to the same value.
      protected override fun createQuery(): String = "UPDATE `Wallets` SET `wallet_id` = ?,`network` = ?,`myFlags` = ?,`wallet_type` = ?,`name` = ?,`info` = ?,`addr` = ?,`addr_info` = ?,`myUNID` = ?,`tokenShortNames` = ?,`slist` = ?,`minSignersCount` = ?,`group_id` = ?,`PrK` = ?,`mnem` = ?,`signers` = ? WHERE `addr` = ?"

      // Positions 1 to 16 follow the SET list in the query above, in the same order as the insert
      // bindings. Position 17 is bound separately below.
      protected override fun bind(statement: SQLiteStatement, entity: Wallets) {
        statement.bindLong(1, entity.walletId.toLong())
        statement.bindLong(2, entity.network.toLong())
        statement.bindText(3, entity.myFlags)
        statement.bindLong(4, entity.wallet_type.toLong())
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.info)
        statement.bindText(7, entity.addr)
        val _tmpAddress_info: String? = entity.address_info
        if (_tmpAddress_info == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAddress_info)
        }
        statement.bindText(9, entity.myUNID)
        statement.bindText(10, entity.tokenShortNames)
        statement.bindText(11, entity.slist)
        statement.bindLong(12, entity.minSignersCount.toLong())
        statement.bindText(13, entity.group_id)
        statement.bindText(14, entity.prk)
        statement.bindText(15, entity.mnem)
        statement.bindText(16, entity.signers)
        // Parameter 17 is the WHERE key, not a column value. It must stay the entity's addr, or
        // the update would target a different row.
        statement.bindText(17, entity.addr)
      }
    })
  }

  /**
   * Runs as a write inside a transaction. A conflicting `addr` makes the call throw and
   * leaves the table unchanged.
   */
  public override suspend fun insertWallet(wallet: Wallets): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfWallets.insert(_connection, wallet)
  }

  /**
   * Only addr is bound. All other fields of the item are ignored, and if no row has that addr,
   * nothing is deleted and no error is raised.
   */
  public override suspend fun deleteWallet(item: Wallets): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfWallets.handle(_connection, item)
  }

  /**
   * Upserts every wallet in the list inside one write transaction. An exception partway through
   * propagates out of the transaction, so earlier rows from the same call are not kept. If two
   * items share an addr, the later one wins. For example, items with names a and then b for the
   * same addr leave one row named b. An empty list writes nothing.
   */
  public override suspend fun addWallets(wallets: List<Wallets>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfWallets.upsert(_connection, wallets)
  }

  /**
   * Inserts the wallet, or overwrites the row with the same `addr` if one exists.
   */
  public override suspend fun addWallet(wallets: Wallets): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfWallets.upsert(_connection, wallets)
  }

  /**
   * Runs read-only and outside a transaction. The result is a single row holding the row count.
   */
  public override suspend fun getCount(): Int = performSuspending(__db, true, false) { _connection
      ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM Wallets")
    // The finally block closes the statement even when step or getLong throws, so no prepared
    // statement is left open on the borrowed connection.
    try {
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        // COUNT(*) comes back as a 64-bit value, and toInt keeps only its low 32 bits. The else
        // branch below yields 0 when step finds no row.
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
   * Emits the whole table as a list and emits again whenever the Wallets table is written,
   * including through the upsert, delete and update methods here. There is no ORDER BY, so the
   * list order is whatever order SQLite returns rows in.
   */
  public override fun getWalletsFlow(): Flow<List<Wallets>> {
    val _sql: String = "SELECT * FROM Wallets"
    // Passing false for the transaction flag runs each re-query without wrapping it in a
    // transaction. The table name array is what ties re-emission to writes on Wallets.
    return createFlow(__db, false, arrayOf("Wallets")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name for each query run, so the order of columns under SELECT *
        // does not matter. A missing column throws here before any row is read.
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: MutableList<Wallets> = mutableListOf()
        // Each step moves to the next row, and the loop stops when step returns false. An empty
        // table therefore gives an empty list, never null.
        while (_stmt.step()) {
          val _item: Wallets
          val _tmpWalletId: Int
          // Integer columns are read as Long and narrowed with toInt. This is the reverse of the
          // widening done when binding.
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          // addr_info is checked with isNull first because it may hold SQL NULL. The other text
          // columns are read with getText directly, which relies on them holding text in every
          // row.
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          // Arguments are passed by position, so their order must match the Wallets constructor's
          // parameter order, not the column order of the query.
          _item = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows whose network equals either argument, sorted by info in ascending order. For
   * example, network 1 and testNetwork 2 return every row with network 1 or 2. Passing the same
   * value twice acts as a single match.
   */
  public override suspend fun getWalletsByNetwork(network: Int, testNetwork: Int): List<Wallets> {
    val _sql: String = "SELECT * FROM Wallets WHERE network = ? OR network = ? ORDER BY info"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholder 1 takes network and placeholder 2 takes testNetwork. Swapping them gives the
        // same rows, because the two conditions are joined by OR.
        _stmt.bindLong(1, network.toLong())
        _stmt.bindLong(2, testNetwork.toLong())
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: MutableList<Wallets> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallets
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _item = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Searches the info column, not the name column, for the argument anywhere inside it, sorted by
   * info. For example, name "ab" matches an info of "xaby".
   */
  public override suspend fun getWalletsByName(name: String): List<Wallets> {
    // The wildcards are joined around the parameter inside SQL, so the argument itself is never
    // spliced into the query text. A % or _ inside the argument still acts as a LIKE wildcard.
    val _sql: String = "SELECT * FROM Wallets WHERE info LIKE '%' || ? || '%' ORDER BY info"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, name)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: MutableList<Wallets> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallets
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _item = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the single row with this addr, or null when there is none. LIMIT 1 means at most one
   * row is ever read.
   */
  public override suspend fun getWalletByAddress(address: String): Wallets? {
    val _sql: String = "SELECT * FROM Wallets WHERE addr = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, address)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        // Only one step is taken, with no loop. If step returns false, the result is null instead
        // of an exception.
        val _result: Wallets?
        if (_stmt.step()) {
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _result = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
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
   * Reads the whole table once, without ORDER BY. Unlike getWalletsFlow, it returns a snapshot
   * that does not update after later writes.
   */
  public override suspend fun fetchAllWallets(): List<Wallets> {
    val _sql: String = "SELECT * FROM Wallets"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: MutableList<Wallets> = mutableListOf()
        while (_stmt.step()) {
          val _item: Wallets
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _item = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The query has no LIMIT, and only the first row is read. If several rows share the same myUNID,
   * which one is returned depends on the order in which SQLite yields them. No match gives null.
   */
  public override suspend fun getWalletByUNID(unid: String): Wallets? {
    val _sql: String = "SELECT * FROM Wallets WHERE myUNID = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, unid)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: Wallets?
        if (_stmt.step()) {
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _result = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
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
   * Emits the row with this wallet_id and emits again when the observed table changes. The result
   * type is non-null, so a missing row makes the query fail instead of emitting anything.
   */
  public override fun getWalletById(walletId: Int): Flow<Wallets> {
    val _sql: String = "SELECT * FROM wallets WHERE wallet_id = ? LIMIT 1"
    // Observes the table name spelled in lowercase, the same spelling the SQL uses. Re-queries
    // happen without a transaction.
    return createFlow(__db, false, arrayOf("wallets")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, walletId.toLong())
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "wallet_id")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfMyFlags: Int = getColumnIndexOrThrow(_stmt, "myFlags")
        val _columnIndexOfWalletType: Int = getColumnIndexOrThrow(_stmt, "wallet_type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
        val _columnIndexOfAddr: Int = getColumnIndexOrThrow(_stmt, "addr")
        val _columnIndexOfAddressInfo: Int = getColumnIndexOrThrow(_stmt, "addr_info")
        val _columnIndexOfMyUNID: Int = getColumnIndexOrThrow(_stmt, "myUNID")
        val _columnIndexOfTokenShortNames: Int = getColumnIndexOrThrow(_stmt, "tokenShortNames")
        val _columnIndexOfSlist: Int = getColumnIndexOrThrow(_stmt, "slist")
        val _columnIndexOfMinSignersCount: Int = getColumnIndexOrThrow(_stmt, "minSignersCount")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfPrk: Int = getColumnIndexOrThrow(_stmt, "PrK")
        val _columnIndexOfMnem: Int = getColumnIndexOrThrow(_stmt, "mnem")
        val _columnIndexOfSigners: Int = getColumnIndexOrThrow(_stmt, "signers")
        val _result: Wallets
        if (_stmt.step()) {
          val _tmpWalletId: Int
          _tmpWalletId = _stmt.getLong(_columnIndexOfWalletId).toInt()
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpMyFlags: String
          _tmpMyFlags = _stmt.getText(_columnIndexOfMyFlags)
          val _tmpWallet_type: Int
          _tmpWallet_type = _stmt.getLong(_columnIndexOfWalletType).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInfo: String
          _tmpInfo = _stmt.getText(_columnIndexOfInfo)
          val _tmpAddr: String
          _tmpAddr = _stmt.getText(_columnIndexOfAddr)
          val _tmpAddress_info: String?
          if (_stmt.isNull(_columnIndexOfAddressInfo)) {
            _tmpAddress_info = null
          } else {
            _tmpAddress_info = _stmt.getText(_columnIndexOfAddressInfo)
          }
          val _tmpMyUNID: String
          _tmpMyUNID = _stmt.getText(_columnIndexOfMyUNID)
          val _tmpTokenShortNames: String
          _tmpTokenShortNames = _stmt.getText(_columnIndexOfTokenShortNames)
          val _tmpSlist: String
          _tmpSlist = _stmt.getText(_columnIndexOfSlist)
          val _tmpMinSignersCount: Int
          _tmpMinSignersCount = _stmt.getLong(_columnIndexOfMinSignersCount).toInt()
          val _tmpGroup_id: String
          _tmpGroup_id = _stmt.getText(_columnIndexOfGroupId)
          val _tmpPrk: String
          _tmpPrk = _stmt.getText(_columnIndexOfPrk)
          val _tmpMnem: String
          _tmpMnem = _stmt.getText(_columnIndexOfMnem)
          val _tmpSigners: String
          _tmpSigners = _stmt.getText(_columnIndexOfSigners)
          _result = Wallets(_tmpWalletId,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddress_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id,_tmpPrk,_tmpMnem,_tmpSigners)
        } else {
          // error throws IllegalStateException. When no row matches, for example after the wallet
          // is deleted, the exception reaches the Flow's collector and ends the collection.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.braranix.walletapp.DataBase.Entities.Wallets>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one write transaction and returns nothing, not even the number of rows
   * removed. Active flows on the table query again afterwards.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Wallets")
    try {
      // A DELETE produces no result rows, so the Boolean returned by step is ignored. The step
      // call alone carries out the delete.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only slist and minSignersCount, and selects rows by wallet_id, not by addr. Every row
   * with that wallet_id is changed, and if none match, nothing changes and no error is raised.
   */
  public override suspend fun updateWalletSlistAndMinSigns(
    walletId: Int,
    slist: String,
    minSigns: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE Wallets SET slist = ?, minSignersCount = ? WHERE wallet_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The indices follow the placeholders in the SQL: 1 is slist, 2 is minSignersCount and 3 is
      // wallet_id. Reordering the SET clause requires renumbering these.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, slist)
      _argIndex = 2
      _stmt.bindLong(_argIndex, minSigns.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, walletId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces the entire myFlags text of the row with this addr by newFlags, with no merging of old
   * and new values. An addr that matches no row leaves the table unchanged.
   */
  public override suspend fun updateWalletFlags(adr: String, newFlags: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE wallets SET myFlags = ? WHERE addr = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newFlags)
      _argIndex = 2
      _stmt.bindText(_argIndex, adr)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the same delete as deleteAll, but it is not a suspend function. performBlocking holds the
   * calling thread until the write transaction finishes.
   */
  public override fun clearWallets() {
    // The flags request a read-write connection inside a transaction, as deleteAll does, so both
    // delete paths commit the same way.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Wallets")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports no type converters, because every Wallets field is an Int, String or String? and is
   * bound and read directly without conversion.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
