/*
 * Runs the transfer, receive, create-wallet, share and purchase screens through MainActivity for a
 * user whose wallet w the server made in setUp. Before launch, the DataBase singleton is closed
 * and dropped by reflection and the tables are cleared, so the activity opens a new database. Taps
 * go through tap, which waits for a clickable node with the given text or content description. nav
 * leaves home, while openForm and pickFile build the longer paths to the TRX send form and to the
 * top-bar file menu. Results are checked in AppServer, the repository, the view model, the
 * clipboard or the intents the activity started.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.DataBase
import com.braranix.walletapp.DataBase.Entities.WalletAddress
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr
import com.braranix.walletapp.Server.getAPIString
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.AppServer
import stubs.server.StandIns

/** Wallet and payment screens, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class WalletScreensTest {
    @get:org.junit.Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private lateinit var sc: ActivityScenario<MainActivity>
    /**
     * A random checksummed address: the payee in the send and address-book tests, and the source
     * of the suffix for w and bobName.
     */
    private val to = Keys.toChecksumAddress(Keys.getAddress(Keys.createEcKeyPair()))
    /** Names of this test's own: the shared database may still get rows from an earlier test's late work. */
    private val w = "W" + to.takeLast(6)
    private val bobName = "Bob" + to.takeLast(6)

    /** A registered user (key, password, "App" route) with a Tron wallet [w] that the server made; MainActivity started. */
    @Before fun setUp() {
        StandIns.start(); AndroidKeyStoreStandIn.install()
        // A fresh database: the app's one is a static singleton that an earlier test's late work may still write into.
        DataBase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; (get(null) as DataBase?)?.close(); set(null, null) }
        runBlocking { app.repository.clearDataBase() }
        PasswordStorageHelper(app).run { setData("MyPublicKey", Keys.createEcKeyPair().publicKey.toByteArray()); setData("MyPassword", "pw".toByteArray()) }
        app.getSharedPreferences("settings_preferences", 0).edit().putBoolean("visited_app", true).commit()
        // The server names the wallet w, so tests can find it among any others.
        runBlocking { getAPIString(app, "newWallet", """{"network":"5000","name":"$w"}""", encrypt = true) }
        sc = ActivityScenario.launch(MainActivity::class.java)
    }
    @After fun tearDown() = sc.close()

    private fun s(id: Int) = app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits for [f], running what the app posted to the main looper meanwhile. */
    private fun until(f: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); f() }
    /** Clicks the last clickable node with [m], once there is one. */
    private fun tap(m: SemanticsMatcher) { val n = m and hasClickAction(); until { rule.onAllNodes(n).fetchSemanticsNodes().isNotEmpty() }; rule.onAllNodes(n).onLast().performClick() }
    private fun click(text: String) = tap(hasText(text))
    private fun clickIcon(desc: String) = tap(hasContentDescription(desc))
    /** Opens a home action and waits until home has gone. */
    private fun nav(id: Int) { click(s(id)); until { !shown(s(R.string.action_qr)) } }
    /**
     * performTextInput appends to whatever the field already holds.
     */
    private fun type(i: Int, text: String) = rule.onAllNodes(hasSetTextAction())[i].performTextInput(text)
    private fun vm(): AppViewModel { var v: AppViewModel? = null; sc.onActivity { v = it.appViewModel }; return v!! }
    /**
     * onActivity runs f on the main thread; r!! makes a null result fail the test.
     */
    private fun <T> act(f: (Activity) -> T): T { var r: T? = null; sc.onActivity { r = f(it) }; return r!! }
    /**
     * Throws when the clipboard holds no clip.
     */
    private fun clip() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
    /** Transfer, wallet [w], token TRX: the send form, once the pager has settled on it. */
    private fun openForm() {
        nav(R.string.action_transfer); click(w); click("TRX")
        // Settling shows as no clickable TRX node being left on screen while send is shown.
        until { shown(s(R.string.send)) && rule.onAllNodes(hasText("TRX") and hasClickAction()).fetchSemanticsNodes().isEmpty() }
    }
    /** Answers the file picker that the top-bar menu item [item] opened with [file]. */
    private fun pickFile(item: Int, file: File) {
        clickIcon("More"); click(s(item))
        // The file's Uri answers the request the menu item started, whether it opens or creates.
        act { val a = shadowOf(it); a.receiveResult(a.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }

    @Test fun createWalletOnChosenNetwork() {
        // Next is pressed with no name entered yet.
        nav(R.string.action_create_wallet); clickIcon("Next")
        click(s(R.string.select_blockchain)); click("Tron"); clickIcon("Next")
        // The last page is reached when no Next icon is left; without a name it shows no create
        // button.
        until { rule.onAllNodes(hasContentDescription("Next")).fetchSemanticsNodes().isEmpty() }
        assertFalse(shown(s(R.string.create_button)))
        // Goes back two pages to the name field, types "Mine", then moves forward again.
        clickIcon("Previous"); clickIcon("Previous"); type(0, "Mine"); clickIcon("Next"); clickIcon("Next"); click(s(R.string.create_button))
        // The wallet chosen as Tron is stored with network 5000.
        until { vm().filteredWallets.value.orEmpty().any { it.name == "Mine" && it.network == 5000 } }
    }

    @Test fun sendTransaction() {
        // Fields 0, 1 and 2 take payee, amount and note, and each send reopens the form.
        fun send(amount: String) { openForm(); type(0, to); type(1, amount); type(2, "rent"); click(s(R.string.send)) }
        send("0")
        // Zero is refused with a toast containing "bad amount", and nothing reaches the server.
        until { ShadowToast.getTextOfLatestToast().orEmpty().contains("bad amount") }
        assertFalse(AppServer.txs.any { it.to == to })
        send("1.5")
        // toPlainString gives "1.5" without exponent notation, so the string comparison holds.
        until { AppServer.txs.any { it.to == to && it.amount.toPlainString() == "1.5" && it.info == "rent" } }
    }

    @Test fun addressBookPickExportImport() {
        val bob = WalletAddress(bobName, to, "Tron", "TRX")
        runBlocking { app.repository.insertWalletAddress(bob) }
        openForm()
        // The unmerged tree exposes icons inside text fields as separate nodes; [1] is the second
        // clickable one.
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true)[1].performClick()
        // Picking Bob closes the list and puts his address in the form.
        click(bobName); until { !shown(bobName) && shown(to) }
        val file = File.createTempFile("book", ".json")
        pickFile(R.string.export_address_book, file)
        // Export is done once the file holds the payee address.
        until { file.readText().contains(to) }
        runBlocking { app.repository.deleteWalletAddress(bob) }
        pickFile(R.string.import_address_book, file)
        // After the deletion, the import must leave exactly bob in the address book.
        until { runBlocking { app.repository.getAllAddresses().first() } == listOf(bob) }
    }

    @Test fun receiveShowsCopiesAddress() {
        nav(R.string.action_receive); click(w)
        // The address comes from the view model, as the server assigned it.
        val addr = vm().filteredWallets.value!!.first { it.name == w }.addr
        until { shown(addr) }; clickIcon("Copy")
        until { clip() == addr }
        clickIcon("Share")
        // Share must hand the system a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, act { shadowOf(it).nextStartedActivity.action })
    }

    @Test fun shareMyAddress() {
        // GetMyAddr gives the address the screen must show.
        nav(R.string.action_share_my_address); until { shown(GetMyAddr(app)) }
        clickIcon("Copy"); until { clip() == GetMyAddr(app) }
    }

    @Test fun hideAndShowWallet() {
        // The server's own record of w, whose flags the toggles change.
        val sw = AppServer.wallets.last { it.name == w }
        fun toggle(button: Int, flags: String) {
            // The info icon inside the row that carries w's name.
            tap(hasContentDescription(s(R.string.wallet_info)) and hasAnyAncestor(hasText(w))); click(s(button)); click(s(R.string.yes))
            until { sw.flags == flags }
        }
        // disable_wallet must set the server flags to "1".
        nav(R.string.action_transfer); toggle(R.string.disable_wallet, "1")
        // Home refreshes the wallets from the server on each visit; the hidden one is filtered out.
        clickIcon("Back"); nav(R.string.action_transfer); until { !shown(w) }
        // The page's only switch shows hidden wallets again.
        rule.onNode(isToggleable()).performClick(); until { shown(w) }
        // show_wallet must set the flags back to "0".
        toggle(R.string.show_wallet, "0")
    }

    @Test fun purchaseLink() {
        nav(R.string.action_buy_crypto); click(s(R.string.action_buy_crypto))
        // The buy link is base_url followed by "buy".
        assertEquals(s(R.string.base_url) + "buy", act { shadowOf(it).nextStartedActivity.dataString })
    }
}
