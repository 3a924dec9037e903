/*
 * Tests AppRepository against the app's single database. They cover wallets merged by address,
 * balances replaced by token, owner and network, signer changes seen through LiveData, sent
 * transfers newest first, and status and reject reason kept by unid. LiveData values are read with
 * await, which keeps an observer attached so Room computes them, and polls the main looper.
 */
package com.braranix.walletapp.Repository

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.braranix.walletapp.DataBase.Entities.AllTX
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.DataBase.Entities.TX
import com.braranix.walletapp.DataBase.Entities.TXS
import com.braranix.walletapp.DataBase.Entities.Tokens
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.MainApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppRepositoryTest {
    /**
     * The repository of the one application instance, so table contents outlive a single test.
     */
    private val repo = ApplicationProvider.getApplicationContext<MainApplication>().repository

    /** The database is the app's one instance, kept across tests: each test starts from empty tables. */
    @Before
    fun emptyTables() = runBlocking { repo.clearDataBase() }

    /** Observes until [ok] holds: Room computes LiveData on its own thread and posts to main. */
    private fun <T> LiveData<T>.await(ok: (T?) -> Boolean): T? {
        // LiveData computes only while observed. The no-op observer is removed in finally, also
        // when ok returns early.
        val observer = Observer<T> {}
        observeForever(observer)
        try {
            // Up to 300 polls at 10 ms apart. On timeout the last value is returned so the
            // caller's assertion shows it.
            repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (ok(value)) return value; Thread.sleep(10) }
            return value
        } finally {
            removeObserver(observer)
        }
    }

    @Test
    fun sameWalletAddedTwiceByAddressKeepsOneRowWithNewerFields() = runBlocking {
        val other = Wallets(network = 3000, name = "other", addr = "0xB")
        repo.addWallets(listOf(Wallets(network = 5800, name = "old", addr = "TAddr", myFlags = "0"), other))
        // Built as the JSON import does; both wallets have the default wallet_id.
        repo.addWallet(Wallets(network = 5800, name = "new", my_flags = "1", info = "", addr = "TAddr",
            minSignersCount = 2, P = "key", m = "", signers = ""))
        // Sorting by addr puts "0xB" before "TAddr", so b is the untouched wallet and w the merged
        // one.
        val (b, w) = repo.fetchAllWallets().sortedBy { it.addr }
        // The second add replaced the first row's fields, and prK reads back the value given as P.
        assertEquals(listOf("new", "1", "key"), listOf(w.name, w.myFlags, w.prK))
        assertEquals(other, b)
    }

    @Test
    fun balanceIsReplacedByNameAddrAndNetwork() = runBlocking {
        repo.insertTok(Tokens(5800, "USDT", "c1", type = "orc20"))
        val token = repo.getTokenByAdr(5800, "c1")!!
        repo.insertBalans(Balans(tokenName = token.name, tokenAdr = token.addr, ownerAdr = "A", network = 5800, balance = "1.5"))
        // "a" differs from "A" only in case and replaces the 1.5 row, while network 5810 adds a
        // row. That leaves two rows, with amounts 2 and 3.
        repo.insertBalans(Balans(tokenName = "USDT", tokenAdr = "c1", ownerAdr = "a", network = 5800, balance = "2"))
        repo.insertBalans(Balans(tokenName = "USDT", tokenAdr = "c1", ownerAdr = "A", network = 5810, balance = "3"))
        val rows = repo.balansLive().await { it?.size == 2 }!!
        assertEquals(setOf("2", "3"), rows.map { it.amount }.toSet())
    }

    @Test
    fun signersAreInsertedUpdatedDeletedAndObserved() = runBlocking {
        // a key imported by an earlier test may still add its own signer in the background
        val all = repo.allSigners().map { list -> list.filter { it.address == "S1" } }
        val s = Signer("me", "", "", 1, "S1", false)
        repo.insertSigner(s)
        assertEquals(listOf(s), all.await { it == listOf(s) })
        repo.updateSigner(s.copy(name = "friend", isFavorite = true))
        assertEquals(s.copy(name = "friend", isFavorite = true), repo.signerByAddress("S1").await { it?.isFavorite == true })
        repo.deleteSigner(s)
        assertEquals(emptyList<Signer>(), all.await { it?.isEmpty() == true })
    }

    @Test
    fun sentTransfersAreObservedNewestFirst() = runBlocking {
        repo.insertTxs(TXS("t1", "to", "from", 5800, "1", tokenid = "TRX", init_ts = 1))
        repo.insertTxs(TXS("t2", "to", "from", 5800, "2", tokenid = "TRX", init_ts = 2))
        // The row with init_ts 2 comes first.
        assertEquals(listOf("t2", "t1"), repo.observeTxs().first().map { it.tx })
    }

    @Test
    fun transactionsKeepStatusAndRejectReasonByUnid() = runBlocking {
        repo.insertAllTx(listOf(AllTX("u1", tx_value = 1.5, init_ts = 1700000000), AllTX("u2")))
        repo.insertTx(listOf(TX("u1")))
        repo.updateTxStatus("u1", 3)
        repo.updateTxRejectReason("u1", "wrong amount")
        // Waits until some deny is non-empty, so that both updates on u1 are visible.
        val rows = repo.allTx().await { l -> l?.any { it.deny != "" } == true }!!.associateBy { it.unid }
        assertEquals(AllTX("u1", tx_value = 1.5, init_ts = 1700000000, status = 3, deny = "wrong amount"), rows["u1"])
        // u2 keeps its defaults, untouched by the updates to u1.
        assertEquals(AllTX("u2"), rows["u2"])
    }
}
