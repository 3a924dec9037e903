/*
 * Implements IncomingTransactionDao on Room's SQLite driver API. Writes go through one insert
 * adapter that holds the INSERT OR REPLACE statement and its binding. Each query prepares its own
 * statement, binds its single argument at index 1, steps through the rows and closes the statement
 * in a finally block. The list queries are wrapped in createFlow, which watches
 * incoming_transactions and re-runs its block when that table changes, so the inserts and deletes
 * here push fresh lists to collectors. The suspending calls run through performSuspending on a
 * connection from the shared RoomDatabase.
 */
package com.braranix.walletapp.DataBase.DAO

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.braranix.walletapp.DataBase.Entities.IncomingTransaction

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
class IncomingTransactionDao_Impl(
  `__db`: RoomDatabase,
) : IncomingTransactionDao {
  /**
   * Supplies connections for every query and write; it is set once in init.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfIncomingTransaction: EntityInsertAdapter<IncomingTransaction>
  init {
    this.__db = `__db`
    // Built once and reused by insertTransactions.
    this.__insertAdapterOfIncomingTransaction = object : EntityInsertAdapter<IncomingTransaction>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `incoming_transactions` (`tx_hash`,`wallet_address`,`transaction_type`,`amount`,`token_symbol`,`from_address`,`to_address`,`timestamp`,`network`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Positions are 1-based and follow the column list in createQuery, so position 8 is
      // timestamp and 9 is network; reordering either side alone would put values in the wrong
      // columns.
      protected override fun bind(statement: SQLiteStatement, entity: IncomingTransaction) {
        statement.bindText(1, entity.txHash)
        statement.bindText(2, entity.walletAddress)
        statement.bindText(3, entity.transactionType)
        statement.bindText(4, entity.amount)
        statement.bindText(5, entity.tokenSymbol)
        statement.bindText(6, entity.fromAddress)
        statement.bindText(7, entity.toAddress)
        statement.bindLong(8, entity.timestamp)
        statement.bindLong(9, entity.network.toLong())
      }
    }
  }

  /**
   * Runs as a writable transaction, so if any row in the batch throws, the whole batch is rolled
   * back.
   */
  public override suspend fun insertTransactions(transactions: List<IncomingTransaction>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfIncomingTransaction.insert(_connection, transactions)
  }

  public override fun getTransactionsForWallet(address: String): Flow<List<IncomingTransaction>> {
    val _sql: String = "SELECT * FROM incoming_transactions WHERE wallet_address = ? ORDER BY timestamp DESC"
    // The table list tells Room which table's changes re-trigger this block, and false keeps the
    // read outside a transaction.
    return createFlow(__db, false, arrayOf("incoming_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        // Column indices are resolved by name once per run, before the loop, so the column order
        // of SELECT * does not matter; a missing column throws instead of reading the wrong field.
        val _columnIndexOfTxHash: Int = getColumnIndexOrThrow(_stmt, "tx_hash")
        val _columnIndexOfWalletAddress: Int = getColumnIndexOrThrow(_stmt, "wallet_address")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transaction_type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTokenSymbol: Int = getColumnIndexOrThrow(_stmt, "token_symbol")
        val _columnIndexOfFromAddress: Int = getColumnIndexOrThrow(_stmt, "from_address")
        val _columnIndexOfToAddress: Int = getColumnIndexOrThrow(_stmt, "to_address")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _result: MutableList<IncomingTransaction> = mutableListOf()
        // step() returns false after the last row, so when no rows match, the result is an empty
        // list rather than null.
        while (_stmt.step()) {
          val _item: IncomingTransaction
          val _tmpTxHash: String
          _tmpTxHash = _stmt.getText(_columnIndexOfTxHash)
          val _tmpWalletAddress: String
          _tmpWalletAddress = _stmt.getText(_columnIndexOfWalletAddress)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpAmount: String
          _tmpAmount = _stmt.getText(_columnIndexOfAmount)
          val _tmpTokenSymbol: String
          _tmpTokenSymbol = _stmt.getText(_columnIndexOfTokenSymbol)
          val _tmpFromAddress: String
          _tmpFromAddress = _stmt.getText(_columnIndexOfFromAddress)
          val _tmpToAddress: String
          _tmpToAddress = _stmt.getText(_columnIndexOfToAddress)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNetwork: Int
          // Network is stored as a 64-bit integer and narrowed back to Int; values written from an
          // Int come back unchanged.
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          _item = IncomingTransaction(_tmpTxHash,_tmpWalletAddress,_tmpTransactionType,_tmpAmount,_tmpTokenSymbol,_tmpFromAddress,_tmpToAddress,_tmpTimestamp,_tmpNetwork)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getTransactionsForNetwork(network: Int): Flow<List<IncomingTransaction>> {
    val _sql: String = "SELECT * FROM incoming_transactions WHERE network = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("incoming_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Network is bound as a Long, matching how the insert adapter writes it.
        _stmt.bindLong(_argIndex, network.toLong())
        val _columnIndexOfTxHash: Int = getColumnIndexOrThrow(_stmt, "tx_hash")
        val _columnIndexOfWalletAddress: Int = getColumnIndexOrThrow(_stmt, "wallet_address")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transaction_type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTokenSymbol: Int = getColumnIndexOrThrow(_stmt, "token_symbol")
        val _columnIndexOfFromAddress: Int = getColumnIndexOrThrow(_stmt, "from_address")
        val _columnIndexOfToAddress: Int = getColumnIndexOrThrow(_stmt, "to_address")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _result: MutableList<IncomingTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: IncomingTransaction
          val _tmpTxHash: String
          _tmpTxHash = _stmt.getText(_columnIndexOfTxHash)
          val _tmpWalletAddress: String
          _tmpWalletAddress = _stmt.getText(_columnIndexOfWalletAddress)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpAmount: String
          _tmpAmount = _stmt.getText(_columnIndexOfAmount)
          val _tmpTokenSymbol: String
          _tmpTokenSymbol = _stmt.getText(_columnIndexOfTokenSymbol)
          val _tmpFromAddress: String
          _tmpFromAddress = _stmt.getText(_columnIndexOfFromAddress)
          val _tmpToAddress: String
          _tmpToAddress = _stmt.getText(_columnIndexOfToAddress)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          _item = IncomingTransaction(_tmpTxHash,_tmpWalletAddress,_tmpTransactionType,_tmpAmount,_tmpTokenSymbol,_tmpFromAddress,_tmpToAddress,_tmpTimestamp,_tmpNetwork)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastUpdateTimestamp(address: String): Long? {
    val _sql: String = "SELECT MAX(timestamp) FROM incoming_transactions WHERE wallet_address = ?"
    // Read-only and outside a transaction, since it only aggregates.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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

  public override suspend fun getTransactionCount(address: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM incoming_transactions WHERE wallet_address = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: Int
        // COUNT(*) returns one row even when nothing matches, giving 0; toInt narrows the 64-bit
        // count.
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

  public override suspend fun deleteTransactionsForWallet(address: String) {
    val _sql: String = "DELETE FROM incoming_transactions WHERE wallet_address = ?"
    // step() runs the DELETE once inside a writable transaction, and nothing reports how many rows
    // were removed.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTransactionsForNetwork(network: Int) {
    val _sql: String = "DELETE FROM incoming_transactions WHERE network = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, network.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With no arguments to bind, exec runs the statement directly without keeping a prepared
   * statement.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.exec("DELETE FROM incoming_transactions")
  }

  public companion object {
    /**
     * The list is empty because every column maps straight to text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
