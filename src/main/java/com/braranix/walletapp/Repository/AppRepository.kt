/*
 * Gives the view model one class over ten DAOs, with most methods forwarding a single call to one
 * of them. Reads come in two forms: suspend methods return a list once, and LiveData or Flow
 * methods return a stream that repeats its query after writes. Transaction status and reject
 * reason are the exceptions: each updates TX and AllTX together, by the same unid. Address-book
 * writes move to the IO dispatcher before calling their DAO. clearDataBase empties each DAO's
 * table one after another.
 */
package com.braranix.walletapp.Repository

import androidx.lifecycle.LiveData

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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The one access point of the view model to the database. Suspend methods may be called from any
 * dispatcher; LiveData and Flow results update themselves after writes.
 */
class AppRepository(
    private val signerDao: SignerDao,
    private val networksDao: NetworksDAO,
    private val walletsDao: WalletsDAO,
    private val tokensDao: TokensDAO,
    private val balansDao: BalansDAO,
    private val txDao: TxDAO,
    private val txsDao: TxsDAO,
    private val allTxDao: AllTxDAO,
    private val walletAddressDao: WalletAddressDao,
    private val incomingTransactionDao: IncomingTransactionDao,
) {
    // Networks
    fun networksLive(): LiveData<List<Networks>> = networksDao.getAllLive()
    /**
     * One-shot read, for code that needs the list now instead of observing networksLive().
     */
    suspend fun getNetworks(): List<Networks> = networksDao.getAll()
    suspend fun insertNetworks(networks: List<Networks>) = networksDao.insertAll(networks)

    // Wallets: add* insert a new address or update the stored wallet with that address.
    suspend fun addWallet(wallet: Wallets) = walletsDao.addWallet(wallet)
    /**
     * The list is passed to the DAO in one call rather than looped through addWallet here.
     */
    suspend fun addWallets(wallets: List<Wallets>) = walletsDao.addWallets(wallets)
    suspend fun fetchAllWallets(): List<Wallets> = walletsDao.fetchAllWallets()
    /**
     * Both ids are passed to the DAO unchanged. The wallet code pairs main and test networks this
     * way, for example 5000 with 5010 and 1000 with 1010.
     */
    suspend fun getWalletsByNetwork(network: Int, testNetwork: Int): List<Wallets> =
        walletsDao.getWalletsByNetwork(network, testNetwork)
    suspend fun getWalletsByName(name: String): List<Wallets> = walletsDao.getWalletsByName(name)
    /**
     * Nullable: callers must handle an address that has no stored wallet.
     */
    suspend fun getWalletByAddress(address: String): Wallets? = walletsDao.getWalletByAddress(address)
    /**
     * Keyed by address, not wallet_id; the flags arrive as one whole string.
     */
    suspend fun updateWalletFlags(addr: String, newFlags: String) = walletsDao.updateWalletFlags(addr, newFlags)

    // Tokens and balances
    suspend fun getTokenByAdr(networkId: Int, addr: String): Tokens? = tokensDao.getTokenByAdr(networkId, addr)
    suspend fun insertTok(token: Tokens) = tokensDao.insert(token)
    suspend fun insertBalans(balans: Balans) = balansDao.insert(balans)
    fun balansLive(): LiveData<List<Balans>> = balansDao.getAllLive()
    /**
     * Same stream as balansLive() but for one owner address only, for screens that show a single
     * wallet.
     */
    fun balansForOwner(addr: String): LiveData<List<Balans>> = balansDao.getByOwner(addr)

    // Signers
    fun allSigners(): LiveData<List<Signer>> = signerDao.getAllSigners()
    /**
     * The LiveData value is a nullable Signer, so observers must handle null.
     */
    fun signerByAddress(address: String): LiveData<Signer?> = signerDao.getSignerByAddress(address)
    suspend fun insertSigner(signer: Signer) = signerDao.insert(signer)
    suspend fun updateSigner(signer: Signer) = signerDao.update(signer)
    suspend fun deleteSigner(signer: Signer) = signerDao.delete(signer)

    // Address book; the DAO blocks, so it runs on the IO dispatcher.
    fun getAllAddresses(): Flow<List<WalletAddress>> = walletAddressDao.getAllAddresses()
    /**
     * Only the address-book writes switch dispatcher. The other suspend methods call their DAO on
     * the caller's context.
     */
    suspend fun insertWalletAddress(item: WalletAddress) = withContext(Dispatchers.IO) { walletAddressDao.insertWalletAddress(item) }
    suspend fun insertAllWalletAddress(items: List<WalletAddress>) =
        withContext(Dispatchers.IO) { walletAddressDao.insertAllWalletAddress(items) }
    suspend fun deleteWalletAddress(item: WalletAddress) = withContext(Dispatchers.IO) { walletAddressDao.deleteWalletAddresses(item) }

    // Transactions: TX and AllTX by unid, TXS by tx.
    fun allTx(): LiveData<List<AllTX>> = allTxDao.getAllLive()
    suspend fun insertAllTx(items: List<AllTX>) = allTxDao.insertAll(items)
    suspend fun insertTx(items: List<TX>) = txDao.insertAll(items)
    /**
     * Writes TX first and then AllTX, one after the other. Observers of allTx() see the new status
     * only after the second write.
     */
    suspend fun updateTxStatus(unid: String, status: Int) {
        txDao.updateStatus(unid, status)
        allTxDao.updateStatus(unid, status)
    }
    /**
     * Same order and pairing as updateTxStatus, for the deny reason.
     */
    suspend fun updateTxRejectReason(unid: String, reason: String) {
        txDao.updateDeny(unid, reason)
        allTxDao.updateDeny(unid, reason)
    }
    fun observeTxs(): Flow<List<TXS>> = txsDao.observeAll()
    suspend fun insertTxs(item: TXS) = txsDao.insert(item)
    /**
     * TXS rows are keyed by tx rather than unid, and updateTxStatus does not touch them; a TXS
     * status changes only through this call.
     */
    suspend fun updateTxsStatus(tx: String, status: Int) = txsDao.updateTransactionStatus(tx, status)

    // Incoming transactions
    suspend fun insertIncomingTransactions(items: List<IncomingTransaction>) = incomingTransactionDao.insertTransactions(items)
    fun incomingForWallet(address: String): Flow<List<IncomingTransaction>> = incomingTransactionDao.getTransactionsForWallet(address)
    fun incomingForNetwork(network: Int): Flow<List<IncomingTransaction>> = incomingTransactionDao.getTransactionsForNetwork(network)
    /**
     * Nullable when nothing is stored for the address. fetchIncomingTransactions turns null into
     * min_timestamp=0, and a stored value such as 5000 into 5001, so the newest stored row is not
     * fetched again.
     */
    suspend fun lastIncomingTimestamp(address: String): Long? = incomingTransactionDao.getLastUpdateTimestamp(address)

    /** Deletes the rows of every table (logout, key change). */
    suspend fun clearDataBase() {
        // Ten deleteAll calls run in sequence, one per DAO the class holds. If one of them throws,
        // the tables after it keep their rows.
        signerDao.deleteAll(); networksDao.deleteAll(); walletsDao.deleteAll(); tokensDao.deleteAll()
        balansDao.deleteAll(); txDao.deleteAll(); txsDao.deleteAll(); allTxDao.deleteAll()
        walletAddressDao.deleteAll(); incomingTransactionDao.deleteAll()
    }
}
