/*
 * An Application subclass holds app-wide state: two mutable flags with defaults, a database built
 * lazily from this context, and a repository built lazily from ten DAOs taken from that database.
 */
package com.braranix.walletapp

import android.app.Application
import com.braranix.walletapp.DataBase.DataBase
import com.braranix.walletapp.Repository.AppRepository

class MainApplication : Application() {
    var isInBackground: Boolean = false
    var needToWatchBackground: Boolean = true
    val database by lazy { DataBase.getDatabase(this) }
    /**
     * Accessing the repository for the first time also forces the database to be created.
     */
    val repository by lazy { AppRepository(
        database.signerDao(),
        database.networksDao(),
        database.walletsDao(),
        database.tokensDao(),
        database.balansDAO(),
        database.TxDAO(),
        database.txsDAO(),
        database.allTXDAO(),
        database.walletAddressDao(),
        database.incomingTransactionDao()
    ) }

}
