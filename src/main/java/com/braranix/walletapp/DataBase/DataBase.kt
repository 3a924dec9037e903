/*
 * Declares the app's Room database: ten entity tables at schema version 1 and one abstract
 * accessor per DAO. getDatabase builds a single shared instance lazily with double-checked
 * locking. Every caller therefore works on the same wallet_database file and the same invalidation
 * tracker.
 */
package com.braranix.walletapp.DataBase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.braranix.walletapp.DataBase.DAO.AllTxDAO
import com.braranix.walletapp.DataBase.DAO.BalansDAO
import com.braranix.walletapp.DataBase.DAO.IncomingTransactionDao
import com.braranix.walletapp.DataBase.DAO.NetworksDAO
import com.braranix.walletapp.DataBase.DAO.SignerDao
import com.braranix.walletapp.DataBase.DAO.TokensDAO
import com.braranix.walletapp.DataBase.DAO.TxDAO
import com.braranix.walletapp.DataBase.DAO.TxsDAO
import com.braranix.walletapp.DataBase.DAO.WalletAddressDao
import com.braranix.walletapp.DataBase.DAO.WalletsDAO
import com.braranix.walletapp.DataBase.Entities.AllTX
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.IncomingTransaction
import com.braranix.walletapp.DataBase.Entities.Networks
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.DataBase.Entities.TX
import com.braranix.walletapp.DataBase.Entities.TXS
import com.braranix.walletapp.DataBase.Entities.Tokens
import com.braranix.walletapp.DataBase.Entities.WalletAddress
import com.braranix.walletapp.DataBase.Entities.Wallets

/**
 * The app's database. Its schema and DAOs are written out by hand in DataBase_Impl, which Room
 * finds by name; the annotation processor is not run.
 */
@Database(
    entities = [Signer::class, Networks::class, Wallets::class, TX::class, TXS::class, Tokens::class,
        Balans::class, AllTX::class, WalletAddress::class, IncomingTransaction::class],
    version = 1,
    exportSchema = false,
)
abstract class DataBase : RoomDatabase() {
    abstract fun signerDao(): SignerDao
    abstract fun networksDao(): NetworksDAO
    abstract fun walletsDao(): WalletsDAO
    abstract fun tokensDao(): TokensDAO
    /**
     * Named with a capital T, unlike the other accessors; callers must use TxDAO().
     */
    abstract fun TxDAO(): TxDAO
    abstract fun txsDAO(): TxsDAO
    abstract fun balansDAO(): BalansDAO
    abstract fun allTXDAO(): AllTxDAO
    abstract fun walletAddressDao(): WalletAddressDao
    abstract fun incomingTransactionDao(): IncomingTransactionDao

    companion object {
        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees a fully built database
         * once another thread has set it.
         */
        @Volatile
        private var INSTANCE: DataBase? = null

        /** One database for the whole app, opened on the application context at first call. */
        fun getDatabase(context: Context): DataBase = INSTANCE ?: synchronized(this) {
            // Checked again under the lock, because two threads that both saw null on the first
            // check would otherwise each build a database. applicationContext keeps the instance
            // from holding on to an Activity.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, DataBase::class.java, "wallet_database")
                .build().also { INSTANCE = it }
        }
    }
}
