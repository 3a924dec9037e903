/*
 * Robolectric tests drive AppViewModel against the app's own repository and database. StandIns is
 * started and AndroidKeyStoreStandIn installed before each test. setUp also clears the database
 * and builds a fresh view model. Results are read through until, which idles the main looper so
 * work finished on IO can post to LiveData. newWallet registers a user by storing a public key and
 * a password, then creates a wallet through the view model and waits for it in filteredWallets.
 */
package com.braranix.walletapp.AppViewModel

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.MainApplication
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandIns

/** The view model's rules, against the stand-ins of the servers. */
@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    /**
     * The runtime's single application, whose repository is shared by all tests, which is why
     * setUp empties it.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val repo = app.repository
    private lateinit var vm: AppViewModel

    @Before
    fun setUp() {
        StandIns.start()
        AndroidKeyStoreStandIn.install()
        // Cleared before the view model is built, so its first reads see empty tables.
        runBlocking { repo.clearDataBase() }
        vm = AppViewModel(repo, app)
    }

    /** Idles the main looper until [f] gives non-null (the members work on IO, then on main). */
    private fun <T : Any> until(f: () -> T?): T {
        // Up to 400 rounds 25 ms apart, about ten seconds plus idling, before failing. The return
        // inside repeat leaves until itself with the first non-null value.
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); f()?.let { return it }; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /**
     * flags defaults to "0". The filter test gives C "1" and sees it only after
     * updateShowHidden(true).
     */
    private fun wallet(addr: String, network: Int, flags: String = "0") = Wallets(network = network, name = addr, myFlags = flags, addr = addr)

    /** A registered user (a key and a password), with one Tron wallet the server made. */
    private fun newWallet(): Wallets {
        PasswordStorageHelper(app).run {
            setData("MyPublicKey", Keys.createEcKeyPair().publicKey.toByteArray()); setData("MyPassword", "pw".toByteArray())
        }
        // The empty callback is not used; the wallet is awaited through filteredWallets instead.
        vm.createNewWallet(app, "5000", "Mine") {}
        return until { vm.filteredWallets.value?.firstOrNull() }
    }

    @Test
    fun filterShowsTestNetworksAndHiddenWalletsOnlyWhenAsked() {
        // Networks 5000 and 5010 with default flags, plus 5800 flagged "1". By default only A
        // shows, B joins with test networks, and C joins with hidden wallets.
        runBlocking { repo.addWallets(listOf(wallet("A", 5000), wallet("B", 5010), wallet("C", 5800, "1"))) }
        vm.filterWallets()
        until { vm.filteredWallets.value?.takeIf { it.map(Wallets::addr) == listOf("A") } }
        vm.updateShowTestNetworks(true)
        // Sorted because the order of the two wallets is not asserted.
        until { vm.filteredWallets.value?.takeIf { it.map(Wallets::addr).sorted() == listOf("A", "B") } }
        vm.updateShowHidden(true)
        until { vm.filteredWallets.value?.takeIf { it.size == 3 } }
    }

    @Test
    fun testNetworkOfEachNetwork() =
        assertEquals(listOf(1010, 3040, 5010, 5810), listOf(1000, 3000, 5000, 5800).map(vm::getTestNetworkId))

    @Test
    fun networksAndWalletsComeFromTheServer() {
        val w = newWallet()
        assertEquals("Mine", w.name)
        // The message argument is the whole token string, so a failure prints what came back.
        assertTrue(w.tokenShortNames, w.tokenShortNames.startsWith("TRX:100"))
        vm.addNetworks(app)
        until { vm.networks.value?.takeIf { it.size == 8 } }
    }

    @Test
    fun refreshWritesNothingWhenTheServerFails() {
        // With StandIns stopped the refresh fails, yet the callback still runs and no wallet is
        // written.
        StandIns.stop()
        var done = false
        vm.refreshWallets(app) { done = true }
        until { done.takeIf { it } }
        assertTrue(runBlocking { repo.fetchAllWallets() }.isEmpty())
    }

    @Test
    fun createTransactionReportsAnEmptyAnswer() {
        StandIns.stop()
        // Answers every path with 200 and length -1, i.e. no body, which is the empty answer the
        // toast reports. It is stopped in finally so the port is freed even on failure.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 18080), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }; start()
        }
        try {
            // createtransaction is a suspend function, so it runs in the view model's own scope.
            vm.viewModelScope.launch { vm.createtransaction(app, wallet("A", 5000), "B", Balans("TRX", "", "A", 5000, "1"), "1", "") }
            until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Error. Server answer is EMPTY" } }
        } finally {
            empty.stop(0)
        }
    }

    @Test
    fun rejectStoresStatusAndReason() {
        val w = newWallet()
        vm.viewModelScope.launch {
            vm.createtransaction(app, w, "TRecipient", Balans("TRX", "", w.addr, 5000, "100"), "1.5", "rent")
            // Called after the transaction is created, in the same coroutine, so allTX gets the
            // new row.
            vm.needSignTX(app) {}
        }
        val tx = until { vm.allTX.value?.firstOrNull() }
        vm.rejectTransaction(tx.unid, "wrong amount")
        until { vm.allTX.value?.single()?.takeIf { it.status == 3 && it.deny == "wrong amount" } }
    }

    @Test
    fun brokenImportFileIsRefused() {
        val uri = Uri.parse("content://test/wallets.json")
        // Truncated JSON; the import must show "Import ERROR!" and add no wallet.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream("[{\"network\": 5000,".toByteArray()))
        vm.viewModelScope.launch { vm.importWalletsFromJson(app, uri) }
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Import ERROR!" } }
        assertTrue(runBlocking { repo.fetchAllWallets() }.isEmpty())
    }

    @Test
    fun clearDataBaseEmptiesTheTables() {
        runBlocking { repo.addWallets(listOf(wallet("A", 5000))) }
        // The insert is asynchronous, so the test waits for the signer before clearing.
        vm.insertSigner(Signer("S", "", "", 0, "A", false))
        until { vm.allSigners.value?.takeIf { it.isNotEmpty() } }
        vm.clearDataBase()
        until { vm.allSigners.value?.takeIf { it.isEmpty() } }
        assertTrue(runBlocking { repo.fetchAllWallets() }.isEmpty())
    }
}
