/*
 * Covers signing and the screens around it: the Sign page, signer mode, the signers list, and the
 * signing and transaction histories. setUp saves a private key and the PIN 1234, then asks the
 * server for a wallet. tx places pending transactions for that wallet through the same API, and
 * onServer reads back the server's record. A test can thus check both the screen and the server's
 * status, signed list and deny reason. Each test launches only after placing its data, and until
 * idles compose before each check, within 15 s.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Functions.savePrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.getAPIString
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.AppServer
import stubs.server.StandIns

/**
 * Signing, signer mode, signers and history from MainActivity, the server stand-in holding
 * my pending transactions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1400dp")
class SignTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private var sc: ActivityScenario<MainActivity>? = null
    /**
     * Address of the server wallet from setUp, which tx uses as the sender.
     */
    private lateinit var wallet: String

    /** A registered user (key, PIN 1234, "App" route) with a Tron wallet on the server. */
    @Before fun setUp() {
        StandIns.start(); AndroidKeyStoreStandIn.install()
        runBlocking { app.repository.clearDataBase() }
        val key = Keys.createEcKeyPair()
        PasswordStorageHelper(app).run {
            // The PIN is stored as the bytes of its digits; pin() later types them on the keypad.
            savePrivateKeyBytes(this, key.privateKey); setData("MyPublicKey", key.publicKey.toByteArray()); setData("MyPin", "1234".toByteArray())
        }
        app.getSharedPreferences("settings_preferences", 0).edit().putBoolean("visited_app", true).commit()
        wallet = api("newWallet", """{"network":"5000","name":"W"}""").getString("addr")
    }
    @After fun tearDown() { sc?.close() }

    private fun s(id: Int) = app.getString(id)
    /**
     * An encrypted call to the server API, whose reply text is parsed as a JSON object.
     */
    private fun api(method: String, msg: String) = runBlocking { JSONObject(getAPIString(app, method, msg, encrypt = true)) }
    /** A transaction of my wallet waiting for my signature on the server; returns its unid. */
    private fun tx(info: String, token: String = "USDT") =
        api("createTransaction", """{"wallet":"$wallet","to":"TTo","token":"$token","amount":"1","info":"$info"}""").getString("unid")
    /**
     * single fails unless exactly one server transaction has this unid.
     */
    private fun onServer(unid: String) = AppServer.txs.single { it.unid == unid }
    private fun launch() { sc = ActivityScenario.launch(MainActivity::class.java) }
    private fun vm(): AppViewModel { var v: AppViewModel? = null; sc!!.onActivity { v = it.appViewModel }; return v!! }
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun until(f: () -> Boolean) = rule.waitUntil(15_000) { rule.waitForIdle(); f() }
    private fun click(text: String) { until { shown(text) }; rule.onAllNodesWithText(text).onLast().performClick() }
    /**
     * Each character is clicked as the text of a key, so "1234" takes four clicks.
     */
    private fun pin(p: String) = p.forEach { click(it.toString()) }
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    /** The Sign page of the bottom menu, then a button of the first waiting transaction. */
    private fun onSignPage(button: Int) {
        click(s(R.string.sign))
        // The same string also labels the Sign menu item clicked above, so the Button role narrows
        // the match; [0] is the first transaction's button.
        val isButton = hasText(s(button)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        until { rule.onAllNodes(isButton).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isButton)[0].performClick()
    }
    /** The delete button on the card of the signer with this name. */
    private fun del(name: String) = rule.onNode(hasContentDescription("Delete Signer") and hasParent(hasText(name)))
    /**
     * Signers go into the repository before launch, and then the signers screen opens.
     */
    private fun signers(vararg list: Signer) { runBlocking { list.forEach { app.repository.insertSigner(it) } }; launch(); click(s(R.string.action_signers)) }

    @Test fun listsWaitingTransactions() {
        tx("Pay rent"); launch(); click(s(R.string.sign))
        until { shown("Pay rent") }
    }

    @Test fun signsAfterPin() {
        val unid = tx("Pay rent"); launch(); onSignPage(R.string.sign)
        // A wrong PIN brings the error toast at once, and the server transaction stays unsigned.
        pin("9999")
        assertEquals(s(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast())
        assertTrue(onServer(unid).signed.isEmpty())
        pin("1234")
        // Signing must set the server status to 1 and leave nothing else to sign.
        until { onServer(unid).status == 1 && shown(s(R.string.no_transactions_to_sign)) }
    }

    @Test fun rejectsWithReason() {
        val unid = tx("Pay rent"); launch(); onSignPage(R.string.reject); pin("1234")
        // Applying with an empty reason fails with the error toast, and the server status stays 0.
        click(s(R.string.apply))
        until { ShadowToast.getTextOfLatestToast() == "Error rejecting transaction" }
        assertEquals(0, onServer(unid).status)
        onSignPage(R.string.reject); pin("1234")
        field(0).performTextInput("Too much"); click(s(R.string.apply))
        // The reason must reach the server's deny field, and the one local transaction gets status
        // 3.
        until { onServer(unid).deny == "Too much" && vm().allTX.value!!.single().status == 3 }
    }

    @Test fun signHistory() {
        tx("Waiting"); val done = tx("Refused")
        // Rejected straight through the API, not through the screen.
        api("rejectTX", """{"unid":"$done","reason":"No"}""")
        launch(); click(s(R.string.action_sign_history))
        until { shown("Refused") }
        assertFalse(shown("Waiting") || shown(s(R.string.tx_success))) // a rejected transfer was never sent
        // The create-transaction icon leaves the history, so its entries disappear.
        rule.onNodeWithContentDescription(s(R.string.create_transaction)).performClick()
        until { !shown("Refused") }
    }

    @Test fun signerModeOnAndOff() {
        // Signer mode shows the pending transaction in place of home, without the settings action.
        tx("Pay rent"); launch(); click(s(R.string.action_settings)); click(s(R.string.signer_mode))
        until { shown("Pay rent") && !shown(s(R.string.action_settings)) }
        rule.onNode(isToggleable()).performClick()
        until { shown(s(R.string.action_settings)) }
        // getBoolean defaults to true here, so false means the switch really wrote false.
        assertFalse(app.getSharedPreferences("settings_preferences", 0).getBoolean("electronic_approval", true))
    }

    @Test fun signersFavouriteAndDelete() {
        // My own key is the second signer, named by current_public_key.
        signers(Signer("Bob", "", "", 0, "TBob", false), Signer(s(R.string.current_public_key), "", "", 1, "TMe", true))
        until { shown("Bob") }
        del(s(R.string.current_public_key)).assertIsNotEnabled() // my own key is locked
        // A single match is required, so only Bob's card may offer the favourite icon.
        rule.onNodeWithContentDescription("Add to favorites").performClick()
        until { vm().allSigners.value!!.single { it.address == "TBob" }.isFavorite }
        // Cancelling the confirmation keeps Bob.
        del("Bob").performClick(); click(s(R.string.cancel))
        assertTrue(shown("Bob"))
        del("Bob").performClick(); click(s(R.string.delete))
        until { !shown("Bob") }
    }

    @Test fun editsSigner() {
        signers(Signer("Bob", "", "", 0, "TBob", false)); click("Bob")
        // The editor is open once Bob's name and more than one editable field are on screen.
        until { shown("Bob") && rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > 1 }
        // Renames through the first field, then Save and a Yes confirmation.
        field(0).performTextReplacement("Robert"); click("Save"); click("Yes")
        until { shown("Robert") && vm().allSigners.value!!.single().name == "Robert" }
    }

    @Test fun addsSigner() {
        signers(); click("+")
        // Saving the empty form is refused with empty_addr.
        click(s(R.string.save_of_signer))
        assertEquals(s(R.string.empty_addr), ShadowToast.getTextOfLatestToast())
        // Field 0 takes the name, and field 1 takes the address.
        field(0).performTextInput("Ann"); field(1).performTextInput("TAnn"); click(s(R.string.save_of_signer))
        until { shown("Ann") && vm().allSigners.value!!.single().address == "TAnn" }
    }

    @Test fun txHistoryFilters() {
        tx("In USDT"); val trx = tx("In TRX", "TRX")
        launch(); click(s(R.string.action_tx_history))
        until { shown("In USDT") && shown("In TRX") }
        // Signed through the view model directly, so only the TRX transaction reaches status 1.
        vm().signTransaction(trx)
        until { vm().allTX.value!!.any { it.unid == trx && it.status == 1 } }
        // The completed filter must hide the unsigned USDT entry.
        click(s(R.string.completed))
        until { !shown("In USDT") && shown("In TRX") }
        // Completed is switched off again, then USDT is picked from the token list, which leaves
        // only that token.
        click(s(R.string.completed)); click(s(R.string.all_tokens)); click("USDT")
        until { shown("In USDT") && !shown("In TRX") }
    }
}
