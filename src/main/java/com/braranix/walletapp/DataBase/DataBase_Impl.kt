/*
 * Implements the app's Room database over ten SQLite tables: signers, networks, wallets, two
 * transaction tables with identical columns (TX and AllTX), a second transaction table (TXS),
 * tokens, balances, saved addresses and incoming transactions. The delegate from
 * createOpenDelegate creates any missing tables, writes an identity string into room_master_table,
 * and compares each live table with an expected TableInfo. Because of that check, the SQL in
 * createAllTables and the descriptions in onValidateSchema must always be changed together. The
 * same ten table names are listed in dropAllTables, createInvalidationTracker and clearAllTables,
 * so a new table has to be added to all four. DAO implementations are built lazily, at most once
 * each, and receive this database, so every caller shares one instance per DAO type.
 */
package com.braranix.walletapp.DataBase

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.braranix.walletapp.DataBase.DAO.AllTxDAO
import com.braranix.walletapp.DataBase.DAO.AllTxDAO_Impl
import com.braranix.walletapp.DataBase.DAO.BalansDAO
import com.braranix.walletapp.DataBase.DAO.BalansDAO_Impl
import com.braranix.walletapp.DataBase.DAO.IncomingTransactionDao
import com.braranix.walletapp.DataBase.DAO.IncomingTransactionDao_Impl
import com.braranix.walletapp.DataBase.DAO.NetworksDAO
import com.braranix.walletapp.DataBase.DAO.NetworksDAO_Impl
import com.braranix.walletapp.DataBase.DAO.SignerDao
import com.braranix.walletapp.DataBase.DAO.SignerDao_Impl
import com.braranix.walletapp.DataBase.DAO.TokensDAO
import com.braranix.walletapp.DataBase.DAO.TokensDAO_Impl
import com.braranix.walletapp.DataBase.DAO.TxDAO
import com.braranix.walletapp.DataBase.DAO.TxDAO_Impl
import com.braranix.walletapp.DataBase.DAO.TxsDAO
import com.braranix.walletapp.DataBase.DAO.TxsDAO_Impl
import com.braranix.walletapp.DataBase.DAO.WalletAddressDao
import com.braranix.walletapp.DataBase.DAO.WalletAddressDao_Impl
import com.braranix.walletapp.DataBase.DAO.WalletsDAO
import com.braranix.walletapp.DataBase.DAO.WalletsDAO_Impl

import kotlin.reflect.KClass

@Suppress("ktlint:standard:class-naming", "ktlint:standard:max-line-length")
internal class DataBase_Impl : DataBase() {
    /**
     * Kotlin's default lazy is synchronized, so two threads calling signerDao() at the same moment
     * still get one shared SignerDao_Impl. The instance holds a reference to this database and
     * lives as long as the database does.
     */
    private val _signerDao =
        lazy {
            SignerDao_Impl(this)
        }

    /**
     * Built on the first networksDao() call and reused after that. Like every DAO field here, it
     * is bound to this database instance, not to a particular connection.
     */
    private val _networksDAO =
        lazy {
            NetworksDAO_Impl(this)
        }

    /**
     * Backs walletsDao(). It is created only when first asked for, so opening the database does
     * not build DAOs that are never used.
     */
    private val _walletsDAO =
        lazy {
            WalletsDAO_Impl(this)
        }

    /**
     * Backs tokensDao(), following the same once-only lazy pattern as the other DAO fields.
     */
    private val _tokensDAO =
        lazy {
            TokensDAO_Impl(this)
        }

    /**
     * Backs the TxDAO() accessor, whose name starts with a capital letter. The field name differs
     * from the accessor name, but the two are wired together below.
     */
    private val _txDAO =
        lazy {
            TxDAO_Impl(this)
        }

    /**
     * Backs txsDAO(). TxsDAO_Impl is a separate class from TxDAO_Impl, matching the separate TX
     * and TXS tables.
     */
    private val _txsDAO =
        lazy {
            TxsDAO_Impl(this)
        }

    /**
     * Backs balansDAO(). Its lazy delegate is created with the database, but the DAO itself
     * appears only on first access.
     */
    private val _balansDAO =
        lazy {
            BalansDAO_Impl(this)
        }

    /**
     * Backs allTXDAO(). This DAO is independent of the TxDAO instance, even though the AllTX table
     * it works with has exactly the same columns as TX.
     */
    private val _allTxDAO =
        lazy {
            AllTxDAO_Impl(this)
        }

    /**
     * Backs walletAddressDao(), built once and shared.
     */
    private val _walletAddressDao =
        lazy {
            WalletAddressDao_Impl(this)
        }

    /**
     * Backs incomingTransactionDao(). This is the last of the ten lazy DAO fields, one per table
     * listed in the invalidation tracker.
     */
    private val _incomingTransactionDao =
        lazy {
            IncomingTransactionDao_Impl(this)
        }

    /**
     * Builds the callbacks that the Room runtime runs when it opens the SQLite file. They create
     * tables on a fresh file, validate an existing file, and start change tracking after open. A
     * new object is returned on each call, but it holds no state of its own.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The arguments are the schema version (1) and two identity strings. The first string must
        // match, character for character, the value inserted into room_master_table at the end of
        // createAllTables, because Room compares the stored identity with this one to detect a
        // schema mismatch.
        val _openDelegate =
            object : RoomOpenDelegate(1, "13297825f2285b8904037c5597646d0d", "512b31ec8f89c7c36919b5cd16b6f11a") {
                // Runs on a fresh database. Every statement uses IF NOT EXISTS, so running it over
                // tables that already exist leaves their rows and definitions untouched rather
                // than failing.
                override fun createAllTables(connection: SQLiteConnection) {
                    // The key is address with no NOCASE collation, so "0xAB" and "0xab" are
                    // separate signers. In the Wallets, TX and WalletAddress tables, the same kind
                    // of text compares case-insensitively. The isFavorite column is stored as an
                    // INTEGER.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `signers` (`name` TEXT NOT NULL, `email` TEXT NOT NULL, `telephone` TEXT NOT NULL, `type` INTEGER NOT NULL, `address` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`address`))")
                    // Networks is keyed by an integer network_id. The integer network and
                    // network_id columns in other tables carry the same kind of value, but no
                    // foreign key links them, so deleting a network leaves those rows in place.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `Networks` (`network_id` INTEGER NOT NULL, `network_name` TEXT NOT NULL, `link` TEXT NOT NULL, `address_explorer` TEXT NOT NULL, `tx_explorer` TEXT NOT NULL, `block_explorer` TEXT NOT NULL, `info` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`network_id`))")
                    // Wallets is keyed by addr with NOCASE, so inserting "0xAB" after "0xab"
                    // collides on the primary key. addr_info is the only nullable column across
                    // all ten tables. Every other column must be given a value on insert.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `Wallets` (`wallet_id` INTEGER NOT NULL, `network` INTEGER NOT NULL, `myFlags` TEXT NOT NULL, `wallet_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `addr` TEXT NOT NULL COLLATE NOCASE, `addr_info` TEXT, `myUNID` TEXT NOT NULL, `tokenShortNames` TEXT NOT NULL, `slist` TEXT NOT NULL COLLATE NOCASE, `minSignersCount` INTEGER NOT NULL, `group_id` TEXT NOT NULL, `PrK` TEXT NOT NULL, `mnem` TEXT NOT NULL, `signers` TEXT NOT NULL, PRIMARY KEY(`addr`))")
                    // TX is keyed by unid with NOCASE, and its address and signature columns also
                    // compare case-insensitively. The amount is stored twice: tx_value as a REAL
                    // and value_hex as text. Code that needs exact values must read value_hex,
                    // because a REAL can round large integers.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `TX` (`unid` TEXT NOT NULL COLLATE NOCASE, `id` INTEGER NOT NULL, `tx` TEXT NOT NULL COLLATE NOCASE, `minsign` INTEGER NOT NULL, `waitEC` TEXT NOT NULL COLLATE NOCASE, `signedEC` TEXT NOT NULL COLLATE NOCASE, `waitEmail` TEXT NOT NULL COLLATE NOCASE, `signedEmail` TEXT NOT NULL COLLATE NOCASE, `waitSMS` TEXT NOT NULL COLLATE NOCASE, `signedSMS` TEXT NOT NULL COLLATE NOCASE, `network` INTEGER NOT NULL, `token` TEXT NOT NULL, `to_addr` TEXT NOT NULL COLLATE NOCASE, `info` TEXT NOT NULL, `tx_value` REAL NOT NULL, `value_hex` TEXT NOT NULL, `init_ts` INTEGER NOT NULL, `eMSG` TEXT NOT NULL, `instant` INTEGER NOT NULL, `json_info` TEXT NOT NULL, `lifetime` INTEGER NOT NULL, `cancel` INTEGER NOT NULL, `deny` TEXT NOT NULL, `from` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`unid`))")
                    // TXS is keyed by the tx column itself. Unlike TX, it stores tx_value as TEXT,
                    // so the same value may round-trip exactly here but not in TX.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `TXS` (`tx` TEXT NOT NULL COLLATE NOCASE, `to_addr` TEXT NOT NULL COLLATE NOCASE, `from_addr` TEXT NOT NULL COLLATE NOCASE, `network` INTEGER NOT NULL, `tx_value` TEXT NOT NULL, `txjson` TEXT NOT NULL, `tokenid` TEXT NOT NULL, `info` TEXT NOT NULL, `minsign` INTEGER NOT NULL, `waitEC` TEXT NOT NULL COLLATE NOCASE, `signedEC` TEXT NOT NULL COLLATE NOCASE, `init_ts` INTEGER NOT NULL, `eMSG` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`tx`))")
                    // Tokens has a composite key in the order network_id, name, addr. Only addr
                    // compares case-insensitively, so "USDT" and "usdt" with the same network and
                    // address are two rows, while addresses differing only in case are one.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `Tokens` (`network_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `addr` TEXT NOT NULL COLLATE NOCASE, `myFlags` TEXT NOT NULL, `decimals` INTEGER NOT NULL, `info` TEXT NOT NULL, `symbol` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`network_id`, `name`, `addr`))")
                    // This unique index covers the same three columns as the primary key. It is
                    // listed in the validation below, so dropping it here without also removing it
                    // from _indicesTokens makes validation fail.
                    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Tokens_network_id_name_addr` ON `Tokens` (`network_id`, `name`, `addr`)")
                    // Balans is keyed by name, addr and network_id. contract is not part of the
                    // key, so two balances that differ only by contract for the same name, address
                    // and network overwrite or collide with each other.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `Balans` (`name` TEXT NOT NULL, `contract` TEXT NOT NULL COLLATE NOCASE, `addr` TEXT NOT NULL COLLATE NOCASE, `network_id` INTEGER NOT NULL, `amount` TEXT NOT NULL, `price` REAL NOT NULL, PRIMARY KEY(`name`, `addr`, `network_id`))")
                    // The unique index mirrors the Balans primary key and must stay in step with
                    // the index added to _indicesBalans in onValidateSchema.
                    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Balans_name_addr_network_id` ON `Balans` (`name`, `addr`, `network_id`)")
                    // AllTX has exactly the same columns, types, collations and key as TX. A
                    // column change made to one of them is not carried over, and each has its own
                    // separate check in onValidateSchema.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `AllTX` (`unid` TEXT NOT NULL COLLATE NOCASE, `id` INTEGER NOT NULL, `tx` TEXT NOT NULL COLLATE NOCASE, `minsign` INTEGER NOT NULL, `waitEC` TEXT NOT NULL COLLATE NOCASE, `signedEC` TEXT NOT NULL COLLATE NOCASE, `waitEmail` TEXT NOT NULL COLLATE NOCASE, `signedEmail` TEXT NOT NULL COLLATE NOCASE, `waitSMS` TEXT NOT NULL COLLATE NOCASE, `signedSMS` TEXT NOT NULL COLLATE NOCASE, `network` INTEGER NOT NULL, `token` TEXT NOT NULL, `to_addr` TEXT NOT NULL COLLATE NOCASE, `info` TEXT NOT NULL, `tx_value` REAL NOT NULL, `value_hex` TEXT NOT NULL, `init_ts` INTEGER NOT NULL, `eMSG` TEXT NOT NULL, `instant` INTEGER NOT NULL, `json_info` TEXT NOT NULL, `lifetime` INTEGER NOT NULL, `cancel` INTEGER NOT NULL, `deny` TEXT NOT NULL, `from` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`unid`))")
                    // WalletAddress is keyed by a case-insensitive address. The blockchain column
                    // here is TEXT, while other tables identify the network with an INTEGER.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `WalletAddress` (`ownerName` TEXT NOT NULL, `address` TEXT NOT NULL COLLATE NOCASE, `blockchain` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`address`))")
                    // Keyed by tx_hash with default binary collation, so the same hash written in
                    // a different letter case is stored twice. timestamp and network are integers,
                    // and amount is kept as text.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `incoming_transactions` (`tx_hash` TEXT NOT NULL, `wallet_address` TEXT NOT NULL, `transaction_type` TEXT NOT NULL, `amount` TEXT NOT NULL, `token_symbol` TEXT NOT NULL, `from_address` TEXT NOT NULL, `to_address` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `network` INTEGER NOT NULL, PRIMARY KEY(`tx_hash`))")
                    // Room's bookkeeping table. It is created last, after all entity tables,
                    // inside the same callback.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // INSERT OR REPLACE overwrites the single row on every run, so the stored
                    // identity string always ends up equal to the one passed to the delegate
                    // constructor above.
                    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13297825f2285b8904037c5597646d0d')")
                }

                // Removes the ten entity tables in the order they are created. It leaves
                // room_master_table in place, and the next createAllTables overwrites its row.
                override fun dropAllTables(connection: SQLiteConnection) {
                    connection.execSQL("DROP TABLE IF EXISTS `signers`")
                    connection.execSQL("DROP TABLE IF EXISTS `Networks`")
                    connection.execSQL("DROP TABLE IF EXISTS `Wallets`")
                    connection.execSQL("DROP TABLE IF EXISTS `TX`")
                    connection.execSQL("DROP TABLE IF EXISTS `TXS`")
                    connection.execSQL("DROP TABLE IF EXISTS `Tokens`")
                    connection.execSQL("DROP TABLE IF EXISTS `Balans`")
                    connection.execSQL("DROP TABLE IF EXISTS `AllTX`")
                    connection.execSQL("DROP TABLE IF EXISTS `WalletAddress`")
                    connection.execSQL("DROP TABLE IF EXISTS `incoming_transactions`")
                }

                // Sets up the invalidation tracker on the connection just opened, so writes
                // through the DAOs can notify queries that observe the tables registered in
                // createInvalidationTracker.
                override fun onOpen(connection: SQLiteConnection) {
                    internalInitInvalidationTracker(connection)
                }

                // Runs before any migration. None of these tables is a full-text-search table,
                // which the empty shadow-table map in createInvalidationTracker also reflects, so
                // there are no full-text-search sync triggers of Room's own to remove.
                override fun onPreMigrate(connection: SQLiteConnection) {
                    dropFtsSyncTriggers(connection)
                }

                // Left empty: no extra setup runs after the tables are first created.
                override fun onCreate(connection: SQLiteConnection) {
                }

                // Left empty: nothing runs after a migration. The migration list is empty, and
                // onValidateSchema still runs its checks.
                override fun onPostMigrate(connection: SQLiteConnection) {
                }

                // For each of the ten tables in turn, builds the expected TableInfo, reads the
                // live definition with read, and compares the two. The first mismatch returns a
                // failed result naming that table and its entity class, with both descriptions.
                // Later tables are not checked, so only one problem is reported per open.
                override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                    // Column arguments are name, SQL type, NOT NULL flag, position in the primary
                    // key, default value and origin. A position of 0 means the column is not in
                    // the key, and 1 to n gives its order within a composite key.
                    val _columnsSigners = mutableMapOf<String, TableInfo.Column>()
                    _columnsSigners.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSigners.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSigners.put("telephone", TableInfo.Column("telephone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSigners.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // address gets position 1 because it is the sole key column in PRIMARY
                    // KEY(`address`). Giving it 0 here would not match the live table.
                    _columnsSigners.put("address", TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSigners.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // The empty foreign-key and index sets mean the check expects none on signers.
                    // An index added to the CREATE SQL without also being listed here makes
                    // validation fail.
                    val _foreignKeysSigners = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesSigners = mutableSetOf<TableInfo.Index>()
                    val _infoSigners = TableInfo("signers", _columnsSigners, _foreignKeysSigners, _indicesSigners)
                    // Reads the table as it exists in the file. For a table missing from the file,
                    // the result has no columns and cannot equal the expected description.
                    val _existingSigners = read(connection, "signers")
                    // The comparison covers the table name, columns, foreign keys and indices. The
                    // message text feeds the failed ValidationResult and is built only on
                    // mismatch.
                    if (!_infoSigners.equals(_existingSigners)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "signers(com.braranix.walletapp.DataBase.Entities.Signer).\n" +
                                " Expected:\n" + _infoSigners + "\n" +
                                " Found:\n" + _existingSigners,
                        )
                    }
                    // Networks has one key column, network_id at position 1. All eight columns are
                    // NOT NULL, matching the CREATE statement.
                    val _columnsNetworks = mutableMapOf<String, TableInfo.Column>()
                    _columnsNetworks.put("network_id", TableInfo.Column("network_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("network_name", TableInfo.Column("network_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("address_explorer", TableInfo.Column("address_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("tx_explorer", TableInfo.Column("tx_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("block_explorer", TableInfo.Column("block_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsNetworks.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysNetworks = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesNetworks = mutableSetOf<TableInfo.Index>()
                    val _infoNetworks = TableInfo("Networks", _columnsNetworks, _foreignKeysNetworks, _indicesNetworks)
                    val _existingNetworks = read(connection, "Networks")
                    if (!_infoNetworks.equals(_existingNetworks)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "Networks(com.braranix.walletapp.DataBase.Entities.Networks).\n" +
                                " Expected:\n" + _infoNetworks + "\n" +
                                " Found:\n" + _existingNetworks,
                        )
                    }
                    // Wallets declares sixteen columns. The map must hold the same column set as
                    // the CREATE statement for the comparison to succeed.
                    val _columnsWallets = mutableMapOf<String, TableInfo.Column>()
                    _columnsWallets.put("wallet_id", TableInfo.Column("wallet_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("network", TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("myFlags", TableInfo.Column("myFlags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("wallet_type", TableInfo.Column("wallet_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // addr has key position 1, matching PRIMARY KEY(`addr`). wallet_id has
                    // position 0, so it is not the key despite its name.
                    _columnsWallets.put("addr", TableInfo.Column("addr", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    // The false flag matches addr_info being declared without NOT NULL. Making the
                    // column NOT NULL in the SQL also requires changing this flag, or validation
                    // fails.
                    _columnsWallets.put("addr_info", TableInfo.Column("addr_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("myUNID", TableInfo.Column("myUNID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("tokenShortNames", TableInfo.Column("tokenShortNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("slist", TableInfo.Column("slist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("minSignersCount", TableInfo.Column("minSignersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("group_id", TableInfo.Column("group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("PrK", TableInfo.Column("PrK", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("mnem", TableInfo.Column("mnem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWallets.put("signers", TableInfo.Column("signers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysWallets = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesWallets = mutableSetOf<TableInfo.Index>()
                    val _infoWallets = TableInfo("Wallets", _columnsWallets, _foreignKeysWallets, _indicesWallets)
                    val _existingWallets = read(connection, "Wallets")
                    if (!_infoWallets.equals(_existingWallets)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "Wallets(com.braranix.walletapp.DataBase.Entities.Wallets).\n" +
                                " Expected:\n" + _infoWallets + "\n" +
                                " Found:\n" + _existingWallets,
                        )
                    }
                    // The TX description has twenty-seven columns, with unid as the only key
                    // column.
                    val _columnsTX = mutableMapOf<String, TableInfo.Column>()
                    _columnsTX.put("unid", TableInfo.Column("unid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("tx", TableInfo.Column("tx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("minsign", TableInfo.Column("minsign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("waitEC", TableInfo.Column("waitEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("signedEC", TableInfo.Column("signedEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("waitEmail", TableInfo.Column("waitEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("signedEmail", TableInfo.Column("signedEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("waitSMS", TableInfo.Column("waitSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("signedSMS", TableInfo.Column("signedSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("network", TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("to_addr", TableInfo.Column("to_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // tx_value is expected as REAL here. In the TXS description, the column of the
                    // same name is expected as TEXT.
                    _columnsTX.put("tx_value", TableInfo.Column("tx_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("value_hex", TableInfo.Column("value_hex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("init_ts", TableInfo.Column("init_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("eMSG", TableInfo.Column("eMSG", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("instant", TableInfo.Column("instant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("json_info", TableInfo.Column("json_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("lifetime", TableInfo.Column("lifetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("cancel", TableInfo.Column("cancel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("deny", TableInfo.Column("deny", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("from", TableInfo.Column("from", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTX.put("r1", TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysTX = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesTX = mutableSetOf<TableInfo.Index>()
                    val _infoTX = TableInfo("TX", _columnsTX, _foreignKeysTX, _indicesTX)
                    val _existingTX = read(connection, "TX")
                    // A mismatch in TX stops the check here, so TXS, Tokens and the later tables
                    // are not inspected on that open.
                    if (!_infoTX.equals(_existingTX)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "TX(com.braranix.walletapp.DataBase.Entities.TX).\n" +
                                " Expected:\n" + _infoTX + "\n" +
                                " Found:\n" + _existingTX,
                        )
                    }
                    // TXS has sixteen columns, with tx as the only key column.
                    val _columnsTXS = mutableMapOf<String, TableInfo.Column>()
                    _columnsTXS.put("tx", TableInfo.Column("tx", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("to_addr", TableInfo.Column("to_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("from_addr", TableInfo.Column("from_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("network", TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // The TEXT type for tx_value must match the TXS CREATE statement, not the TX
                    // one.
                    _columnsTXS.put("tx_value", TableInfo.Column("tx_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("txjson", TableInfo.Column("txjson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("tokenid", TableInfo.Column("tokenid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("minsign", TableInfo.Column("minsign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("waitEC", TableInfo.Column("waitEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("signedEC", TableInfo.Column("signedEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("init_ts", TableInfo.Column("init_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("eMSG", TableInfo.Column("eMSG", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTXS.put("r1", TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysTXS = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesTXS = mutableSetOf<TableInfo.Index>()
                    val _infoTXS = TableInfo("TXS", _columnsTXS, _foreignKeysTXS, _indicesTXS)
                    val _existingTXS = read(connection, "TXS")
                    if (!_infoTXS.equals(_existingTXS)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "TXS(com.braranix.walletapp.DataBase.Entities.TXS).\n" +
                                " Expected:\n" + _infoTXS + "\n" +
                                " Found:\n" + _existingTXS,
                        )
                    }
                    // The Tokens description starts here. Its key spans three columns.
                    val _columnsTokens = mutableMapOf<String, TableInfo.Column>()
                    // Key positions 1, 2 and 3 for network_id, name and addr reproduce the order
                    // in PRIMARY KEY(`network_id`, `name`, `addr`). Swapping two positions would
                    // make the description differ from the live table.
                    _columnsTokens.put("network_id", TableInfo.Column("network_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("name", TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("addr", TableInfo.Column("addr", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("myFlags", TableInfo.Column("myFlags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("decimals", TableInfo.Column("decimals", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTokens.put("symbol", TableInfo.Column("symbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // type is TEXT in Tokens, while the type column in signers, TX and TXS is
                    // INTEGER.
                    _columnsTokens.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysTokens = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesTokens = mutableSetOf<TableInfo.Index>()
                    // The arguments are the index name, a unique flag, the columns in order, and
                    // an ascending order for each. They must match the CREATE UNIQUE INDEX
                    // statement for Tokens exactly.
                    _indicesTokens.add(TableInfo.Index("index_Tokens_network_id_name_addr", true, listOf("network_id", "name", "addr"), listOf("ASC", "ASC", "ASC")))
                    val _infoTokens = TableInfo("Tokens", _columnsTokens, _foreignKeysTokens, _indicesTokens)
                    val _existingTokens = read(connection, "Tokens")
                    if (!_infoTokens.equals(_existingTokens)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "Tokens(com.braranix.walletapp.DataBase.Entities.Tokens).\n" +
                                " Expected:\n" + _infoTokens + "\n" +
                                " Found:\n" + _existingTokens,
                        )
                    }
                    // The Balans description starts here.
                    val _columnsBalans = mutableMapOf<String, TableInfo.Column>()
                    // Key positions follow PRIMARY KEY(`name`, `addr`, `network_id`): name is 1,
                    // addr is 2 and network_id is 3. contract sits between them in the column list
                    // but has position 0.
                    _columnsBalans.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBalans.put("contract", TableInfo.Column("contract", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBalans.put("addr", TableInfo.Column("addr", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBalans.put("network_id", TableInfo.Column("network_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBalans.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsBalans.put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysBalans = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesBalans = mutableSetOf<TableInfo.Index>()
                    // Matches index_Balans_name_addr_network_id: unique, over name, addr and
                    // network_id, each ascending.
                    _indicesBalans.add(TableInfo.Index("index_Balans_name_addr_network_id", true, listOf("name", "addr", "network_id"), listOf("ASC", "ASC", "ASC")))
                    val _infoBalans = TableInfo("Balans", _columnsBalans, _foreignKeysBalans, _indicesBalans)
                    val _existingBalans = read(connection, "Balans")
                    if (!_infoBalans.equals(_existingBalans)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "Balans(com.braranix.walletapp.DataBase.Entities.Balans).\n" +
                                " Expected:\n" + _infoBalans + "\n" +
                                " Found:\n" + _existingBalans,
                        )
                    }
                    // This repeats the TX description column for column under the table name
                    // AllTX. Both descriptions must be edited whenever the shared layout changes.
                    val _columnsAllTX = mutableMapOf<String, TableInfo.Column>()
                    _columnsAllTX.put("unid", TableInfo.Column("unid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("tx", TableInfo.Column("tx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("minsign", TableInfo.Column("minsign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("waitEC", TableInfo.Column("waitEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("signedEC", TableInfo.Column("signedEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("waitEmail", TableInfo.Column("waitEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("signedEmail", TableInfo.Column("signedEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("waitSMS", TableInfo.Column("waitSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("signedSMS", TableInfo.Column("signedSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("network", TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("to_addr", TableInfo.Column("to_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("info", TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("tx_value", TableInfo.Column("tx_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("value_hex", TableInfo.Column("value_hex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("init_ts", TableInfo.Column("init_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("eMSG", TableInfo.Column("eMSG", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("instant", TableInfo.Column("instant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("json_info", TableInfo.Column("json_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("lifetime", TableInfo.Column("lifetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("cancel", TableInfo.Column("cancel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("deny", TableInfo.Column("deny", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("from", TableInfo.Column("from", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAllTX.put("r1", TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysAllTX = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesAllTX = mutableSetOf<TableInfo.Index>()
                    val _infoAllTX = TableInfo("AllTX", _columnsAllTX, _foreignKeysAllTX, _indicesAllTX)
                    val _existingAllTX = read(connection, "AllTX")
                    // The failure message names the AllTX entity class, so a mismatch is traced to
                    // AllTX even though its columns match TX.
                    if (!_infoAllTX.equals(_existingAllTX)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "AllTX(com.braranix.walletapp.DataBase.Entities.AllTX).\n" +
                                " Expected:\n" + _infoAllTX + "\n" +
                                " Found:\n" + _existingAllTX,
                        )
                    }
                    // WalletAddress has four columns, with address at key position 1.
                    val _columnsWalletAddress = mutableMapOf<String, TableInfo.Column>()
                    _columnsWalletAddress.put("ownerName", TableInfo.Column("ownerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWalletAddress.put("address", TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWalletAddress.put("blockchain", TableInfo.Column("blockchain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsWalletAddress.put("token", TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysWalletAddress = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesWalletAddress = mutableSetOf<TableInfo.Index>()
                    val _infoWalletAddress = TableInfo("WalletAddress", _columnsWalletAddress, _foreignKeysWalletAddress, _indicesWalletAddress)
                    val _existingWalletAddress = read(connection, "WalletAddress")
                    if (!_infoWalletAddress.equals(_existingWalletAddress)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "WalletAddress(com.braranix.walletapp.DataBase.Entities.WalletAddress).\n" +
                                " Expected:\n" + _infoWalletAddress + "\n" +
                                " Found:\n" + _existingWalletAddress,
                        )
                    }
                    // The SQL table is named incoming_transactions, while the entity class named
                    // in the failure message is IncomingTransaction.
                    val _columnsIncomingTransactions = mutableMapOf<String, TableInfo.Column>()
                    // tx_hash is the only key column, at position 1, matching PRIMARY
                    // KEY(`tx_hash`).
                    _columnsIncomingTransactions.put("tx_hash", TableInfo.Column("tx_hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("wallet_address", TableInfo.Column("wallet_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("transaction_type", TableInfo.Column("transaction_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("token_symbol", TableInfo.Column("token_symbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("from_address", TableInfo.Column("from_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("to_address", TableInfo.Column("to_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsIncomingTransactions.put("network", TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysIncomingTransactions = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesIncomingTransactions = mutableSetOf<TableInfo.Index>()
                    // The name passed here must be the SQL table name, not the entity class name,
                    // or read would look up a table that does not exist.
                    val _infoIncomingTransactions = TableInfo("incoming_transactions", _columnsIncomingTransactions, _foreignKeysIncomingTransactions, _indicesIncomingTransactions)
                    val _existingIncomingTransactions = read(connection, "incoming_transactions")
                    if (!_infoIncomingTransactions.equals(_existingIncomingTransactions)) {
                        return RoomOpenDelegate.ValidationResult(
                            false,
                            "incoming_transactions(com.braranix.walletapp.DataBase.Entities.IncomingTransaction).\n" +
                                " Expected:\n" + _infoIncomingTransactions + "\n" +
                                " Found:\n" + _existingIncomingTransactions,
                        )
                    }
                    // Reached only when all ten tables match. The null message means there is
                    // nothing to report.
                    return RoomOpenDelegate.ValidationResult(true, null)
                }
            }
        return _openDelegate
    }

    /**
     * Registers the ten tables whose changes the tracker watches. Observed queries in the DAOs are
     * re-run when one of these tables is written. A table left out of this list would never
     * trigger updates.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table is backed by full-text-search shadow tables.
        val _shadowTablesMap = mutableMapOf<String, String>()
        // Empty because the schema defines no views, so no view needs to map to underlying tables.
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "signers",
            "Networks",
            "Wallets",
            "TX",
            "TXS",
            "Tokens",
            "Balans",
            "AllTX",
            "WalletAddress",
            "incoming_transactions",
        )
    }

    /**
     * Deletes every row from the ten tables while keeping the tables, the indexes and
     * room_master_table. The false flag is consistent with onValidateSchema declaring no foreign
     * keys on any table.
     */
    override fun clearAllTables() {
        super.performClear(
            false,
            "signers",
            "Networks",
            "Wallets",
            "TX",
            "TXS",
            "Tokens",
            "Balans",
            "AllTX",
            "WalletAddress",
            "incoming_transactions",
        )
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room uses this
     * map to check that every required converter is available when the database is built. Each
     * entry asks the implementation class directly, without creating a DAO instance.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap.put(SignerDao::class, SignerDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(NetworksDAO::class, NetworksDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(WalletsDAO::class, WalletsDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(TokensDAO::class, TokensDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(TxDAO::class, TxDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(TxsDAO::class, TxsDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(BalansDAO::class, BalansDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(AllTxDAO::class, AllTxDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(WalletAddressDao::class, WalletAddressDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(IncomingTransactionDao::class, IncomingTransactionDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns a new empty set because no auto-migration specs are declared.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns a new empty list and ignores the supplied specs. Moving past version 1 therefore
     * depends on migrations or fallback settings supplied when the database is built.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    /**
     * Each accessor returns the value of its lazy field, so repeated calls return the same object.
     * Only the first call on any thread constructs it.
     */
    override fun signerDao(): SignerDao = _signerDao.value

    override fun networksDao(): NetworksDAO = _networksDAO.value

    override fun walletsDao(): WalletsDAO = _walletsDAO.value

    override fun tokensDao(): TokensDAO = _tokensDAO.value

    /**
     * Overrides the abstract member of that name as it stands, capital letter included. It returns
     * the shared TxDAO_Impl from _txDAO.
     */
    override fun TxDAO(): TxDAO = _txDAO.value

    override fun txsDAO(): TxsDAO = _txsDAO.value

    override fun balansDAO(): BalansDAO = _balansDAO.value

    /**
     * Returns the AllTxDAO instance, which is separate from the one returned by TxDAO().
     */
    override fun allTXDAO(): AllTxDAO = _allTxDAO.value

    override fun walletAddressDao(): WalletAddressDao = _walletAddressDao.value

    /**
     * The last DAO accessor. Like the others, it creates its instance on first use and shares it
     * afterwards.
     */
    override fun incomingTransactionDao(): IncomingTransactionDao = _incomingTransactionDao.value
}
