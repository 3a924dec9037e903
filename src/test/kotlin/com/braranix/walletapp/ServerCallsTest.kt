package com.braranix.walletapp

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.BlockchainAPI.getBitcoinBalance
import com.braranix.walletapp.BlockchainAPI.getBraranixBalance
import com.braranix.walletapp.BlockchainAPI.getEthBalance
import com.braranix.walletapp.BlockchainAPI.getTronTokenBalance
import com.braranix.walletapp.Network.ApiBody
import com.braranix.walletapp.Parsing.getActualTokenAmounts
import com.braranix.walletapp.Parsing.parseWallets
import com.braranix.walletapp.Parsing.updateTokenShortNames
import com.braranix.walletapp.Server.gateAPI
import com.braranix.walletapp.Screens.appScreens.mainScreens.fetchIncomingTransactions
import com.braranix.walletapp.Server.getAPIString
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandIns
import java.io.IOException

/** The server calls and their parsing, against the stand-ins of stubs/server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerCallsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val me = "TServerCallsTestUser"

    @Before
    fun start() = StandIns.start()

    /**
     * Returns the parsed answer; on a network the server rejects, it holds an ERROR key instead of
     * addr, as errorPaths checks.
     */
    private suspend fun newWallet(network: String) =
        JSONObject(getAPIString(ctx, "newWallet", """{"network":"$network","name":"W"}""", me, encrypt = true))

    @Test
    fun walletsComeBackWithExplorerBalances() = runBlocking<Unit> {
        val addr = newWallet("5010").getString("addr")
        // single fails the test if the new address is listed zero times or more than once.
        val wallet = parseWallets(getAPIString(ctx, "wallets_2", addr = me)).single { it.addr == addr }
        // Each chain's balance is looked up through the BlockchainAPI function passed here by
        // reference.
        val balances = getActualTokenAmounts(wallet, ::getEthBalance, ::getTronTokenBalance, ::getBitcoinBalance, ::getBraranixBalance)
        assertEquals("TRX:100.0,USDT:100.0,TLCA:100.0,LDFT:100.0", updateTokenShortNames(wallet.tokenShortNames, balances))
    }

    @Test
    fun faucetCreditsComeInOnce() = runBlocking<Unit> {
        val addr = newWallet("5010").getString("addr")
        val wallet = parseWallets(getAPIString(ctx, "wallets_2", addr = me)).single { it.addr == addr }
        // With a null cutoff, every faucet credit comes back. Passing the newest timestamp
        // afterwards yields none, so a credit is never listed twice.
        val got = fetchIncomingTransactions(wallet, null)
        assertEquals(listOf("TransferAssetContract", "TransferAssetContract", "TriggerSmartContract", "TransferContract"), got.map { it.transactionType })
        // the tokens under the names Home gives them, each address in the T… form
        assertEquals(listOf("100 LDFT", "100 TLCA", "100 USDT", "100 TRX"), got.map { "${it.amount} ${it.tokenSymbol}" })
        // distinct reduces all four transactions to one pair: every sender starts with T and every
        // receiver is the new wallet.
        assertEquals(listOf(true to addr), got.map { it.fromAddress.startsWith("T") to it.toAddress }.distinct())
        assertEquals(emptyList<Any>(), fetchIncomingTransactions(wallet, got.maxOf { it.timestamp }))
    }

    @Test
    fun gateAccountDecodesAsApiBody() = runBlocking<Unit> {
        val addr = newWallet("5810").getString("addr")
        val answer = gateAPI(ctx, ctx.getString(R.string.gate_api_ver) + "/accounts/" + addr, null, 5810)
        // ignoreUnknownKeys lets ApiBody skip fields it does not declare; the delta of 0.0 demands
        // the exact balance.
        assertEquals(100_000_000.0, Json { ignoreUnknownKeys = true }.decodeFromString<ApiBody>(answer).data.balance, 0.0)
    }

    @Test
    fun errorPaths() = runBlocking<Unit> {
        assertTrue(newWallet("42").has("ERROR"))
        assertEquals("", getAPIString(ctx, "createTransaction", addr = me))
        // Empty text, an error object and a cut-off array must each throw rather than parse to
        // some list.
        for (bad in listOf("", """{"ERROR":"x"}""", """[{"wallet_id":""")) assertThrows(JSONException::class.java) { parseWallets(bad) }
        StandIns.stop()
        try {
            // The inner runBlocking wraps the suspend call in a plain block that assertThrows can
            // run.
            assertThrows(IOException::class.java) { runBlocking { getAPIString(ctx, "wallets_2", addr = me) } }
        } finally {
            StandIns.start()
        }
    }
}
