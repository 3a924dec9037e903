/*
 * Drives the home screen of MainActivity end to end under Robolectric, with a compose rule that
 * attaches to whatever activity ActivityScenario starts. setUp clears the database and stores a
 * public key, a password and the visited flag, so each launch() opens home. Wallets are made on
 * the server through getAPIString before launch. Every check goes through until, which alternates
 * compose idling with moving the main looper's clock, because results come from app threads and
 * posted work. launch closes any previous scenario, so each step starts from a fresh home.
 */
package com.braranix.walletapp.Screens.appScreens

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.getAPIString
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.web3j.crypto.Keys
import stubs.camera.CameraStandIn
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandIns
import java.time.Duration

/** Home, its grid, QR scanning, incoming transactions, matrix rain, help dialog from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class HomeTest {
    @get:org.junit.Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Null until the first launch(); launch and tearDown close it only when set.
     */
    private var sc: ActivityScenario<MainActivity>? = null

    /** A registered user (key, password, "App" route), the camera permitted and its stand-in installed. */
    @Before fun setUp() {
        StandIns.start(); AndroidKeyStoreStandIn.install(); CameraStandIn.install()
        runBlocking { app.repository.clearDataBase() }
        // No private key is stored here, only a fresh public key and the password "pw".
        PasswordStorageHelper(app).run { setData("MyPublicKey", Keys.createEcKeyPair().publicKey.toByteArray()); setData("MyPassword", "pw".toByteArray()) }
        // commit() writes synchronously, so the flag is in place before the activity starts.
        app.getSharedPreferences("settings_preferences", 0).edit().putBoolean("visited_app", true).commit()
        // Granted up front, so the QR flow finds the camera permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }
    /**
     * Clearing the camera's code keeps a scanned address from reaching the next test.
     */
    @After fun tearDown() { sc?.close(); CameraStandIn.show(null) }

    private fun s(id: Int) = app.getString(id)
    private fun launch() { sc?.close(); sc = ActivityScenario.launch(MainActivity::class.java) }
    /**
     * True while at least one node carries exactly this text; unlike an assertion, it does not
     * fail when there is none.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Lets the UI and the app's threads work (the main clock moving 100 ms a step) until [f] holds. */
    private fun until(f: () -> Boolean) {
        // At most 300 rounds: 300 × 100 ms lets the main looper's clock run 30 s, with about 6 s
        // of real sleep for background threads, before the AssertionError.
        repeat(300) { rule.waitForIdle(); if (f()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        throw AssertionError("timed out")
    }
    /**
     * Takes the first of several matches once the text has appeared.
     */
    private fun click(text: String) { until { shown(text) }; rule.onAllNodesWithText(text)[0].performClick() }
    /**
     * onActivity runs the block on the main thread and returns after it, so v is set when it is
     * read.
     */
    private fun vm(): AppViewModel { var v: AppViewModel? = null; sc!!.onActivity { v = it.appViewModel }; return v!! }
    /** A Tron wallet that the server makes for me (the stand-in grants it 100 of each token). */
    private fun serverWallet() = runBlocking {
        // The server's reply is JSON, and its "addr" field is the new wallet's address.
        JSONObject(getAPIString(app, "newWallet", """{"network":"5000","name":"W"}""", encrypt = true)).getString("addr")
    }

    @Test fun balancesSummedPerToken() {
        // Two wallets of 100 each give a per-token total of 2 × 100, shown with six decimals as
        // 200.000000.
        serverWallet(); serverWallet(); launch()
        until { shown("200.000000") }
    }

    @Test fun walletsRefreshedFromServer() {
        val addr = serverWallet(); launch()
        // Passes only once the view model's filtered list holds the server's wallet and its 100 is
        // on screen.
        until { vm().filteredWallets.value.orEmpty().any { it.addr == addr } && shown("100.000000") }
    }

    @Test fun gridOpensEachAction() {
        listOf(R.string.action_transfer, R.string.action_receive, R.string.action_sign_history, R.string.action_create_wallet,
            R.string.action_buy_crypto, R.string.action_tx_history, R.string.action_share_my_address, R.string.action_signers,
            R.string.action_settings, R.string.action_incoming_transaction).forEach {
            // Each action leaves home, so the app is relaunched for the next one; leaving shows as
            // the QR action's label disappearing.
            launch(); click(s(it)); until { !shown(s(R.string.action_qr)) }
        }
    }

    @Test fun qrToSignerAddressBookAndPayment() {
        // A random checksummed address, so no earlier test can already hold it.
        val addr = Keys.toChecksumAddress(Keys.getAddress(Keys.createEcKeyPair()))
        // Each scan starts from a fresh home, opens the QR action, makes the camera yield addr and
        // presses the chosen button, whose label is matched upper-cased.
        fun scan(button: Int) { launch(); click(s(R.string.action_qr)); CameraStandIn.show(addr); click(s(button).uppercase()) }
        scan(R.string.add_new_signer)
        until { vm().allSigners.value.orEmpty().any { it.address == addr } }
        scan(R.string.add_wallet_address)
        // The address book is read straight from the first emission of the repository's flow.
        until { runBlocking { app.repository.getAllAddresses().first() }.any { it.address == addr } }
        scan(R.string.approve_sing_me)
        // Either the view model keeps the scanned address as qrResult, or the next screen shows
        // it.
        until { !shown(s(R.string.action_qr)) && (vm().qrResult.value == addr || shown(addr)) }
    }

    @Test fun incomingTransactions() {
        serverWallet(); launch()
        click(s(R.string.action_incoming_transaction))
        // The one server wallet's grant of 100 TRX appears as an incoming entry.
        until { shown("+100 TRX") }
    }

    @Test fun matrixRain() {
        launch(); until { shown(s(R.string.my_assets)) }
        rule.onNodeWithText(s(R.string.my_assets)).performTouchInput { longClick() }
        // The long press counts as having left home once no QR label remains.
        until { rule.onAllNodesWithText(s(R.string.action_qr)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription("Matrix rain").assertExists()
    }

    @Test fun whyDoINeedThis() {
        launch(); click(s(R.string.action_receive)); click(s(R.string.why_i_need_this))
        until { shown(s(R.string.choose_an_offline_wallet_to_store_the_received_cryptocurrency)) }
    }
}
