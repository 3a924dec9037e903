/*
 * UI tests launch MainActivity under Robolectric, with ShadowCardIsoDep letting a FakeDesfireCard
 * be tapped, and drive the card rows in settings through the compose rule. setUp stores a key
 * pair, sets visited_app so the app starts past registration, turns NFC on and opens settings.
 * Each job follows row: click the row, type the card password, wait for the waiting dialog, tap
 * the card, then check the result dialog's title and message. The assertions then read the card's
 * files and keys directly, or the stored key and preferences.
 */
package com.braranix.walletapp.NFC

import android.content.ComponentCallbacks2
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getPrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.Functions.savePrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetAddrFromKey
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.web3j.crypto.Keys
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.nfc.FakeDesfireCard
import stubs.nfc.ShadowCardIsoDep
import stubs.server.StandIns

/** The NFC key card (key-card mode, initialise, reset, status, import, NFC off) from MainActivity's settings rows, a stand-in card tapped on the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCardIsoDep::class], qualifiers = "w900dp-h1400dp")
class CardJobsTest {
    /**
     * An empty rule, because launch starts the activity through ActivityScenario rather than
     * through the rule.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Getters, so each use builds a new helper or reads the preferences again.
     */
    private val ps get() = PasswordStorageHelper(app)
    private val prefs get() = app.getSharedPreferences("settings_preferences", 0)
    /**
     * JUnit makes a new instance per test, so each test gets its own key pair and blank card.
     */
    private val key = Keys.createEcKeyPair()
    private val card = FakeDesfireCard()
    private lateinit var sc: ActivityScenario<MainActivity>

    /** A registered user with NFC on, in settings. */
    @Before fun setUp() {
        StandIns.start(); AndroidKeyStoreStandIn.install()
        runBlocking { app.repository.clearDataBase() }
        savePrivateKeyBytes(ps, key.privateKey); ps.setData("MyPublicKey", key.publicKey.toByteArray())
        // commit writes synchronously, so the flag is stored before the activity starts.
        prefs.edit().putBoolean("visited_app", true).commit()
        // Both the system feature and the adapter state are set; nfcOffAsksToEnable turns only the
        // adapter off.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true); nfc(true)
        launch(); click(s(R.string.action_settings))
    }
    @After fun tearDown() { if (::sc.isInitialized) sc.close() }

    private fun launch() { sc = ActivityScenario.launch(MainActivity::class.java) }
    private fun nfc(on: Boolean) = shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on)
    private fun s(id: Int) = app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Idles the main looper on each poll, for up to 15 seconds.
     */
    private fun until(f: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); f() }
    /**
     * Waits for the text, then clicks the last matching node when it appears more than once.
     */
    private fun click(text: String) { until { shown(text) }; rule.onAllNodesWithText(text).onLast().performClick() }
    /** Types the card password into the open dialog and confirms it. */
    private fun password(pw: String) {
        until { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Replaces whatever text the last editable field holds, then confirms with OK.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(pw); click(s(R.string.ok))
    }
    /** Taps the card while the app waits for it; the result dialog shows [title] and [msg], then OK. */
    private fun tap(title: Int, msg: String) {
        until { shown(s(R.string.nfc_waiting_title)) }
        sc.onActivity { ShadowCardIsoDep.tap(it, card) }
        until { shown(s(title)) && shown(msg) }; click(s(R.string.ok))
    }
    private fun row(row: Int, pw: String, title: Int, msg: String) { click(s(row)); password(pw); tap(title, msg) }
    private fun init() = row(R.string.init_nfc_card, "cpw", R.string.nfc_success, s(R.string.card_successfully_initialized))
    /**
     * single throws unless the card has exactly one application holding exactly one file.
     */
    private fun keyOnCard() = card.apps.values.single().files.values.single().data

    @Test fun initialisedCardHoldsKey() {
        init()
        // Only the first 32 bytes are compared with the stored key; the rest of the file is
        // ignored.
        assertArrayEquals(getPrivateKeyBytes(ps), keyOnCard().copyOf(32))
    }

    @Test fun reset() {
        init(); row(R.string.reset_nfc_card, "cpw", R.string.nfc_success, s(R.string.card_successfully_reset))
        // After reset both the file's data and every application key are all zero bytes.
        assertTrue(keyOnCard().all { it == 0.toByte() } && card.apps.values.single().keys.all { k -> k.all { it == 0.toByte() } })
    }

    /** The card lifted as the phone saw it: the reset is not reported done. */
    @Test fun resetWithCardLiftedFails() {
        init(); click(s(R.string.reset_nfc_card)); password("cpw"); until { shown(s(R.string.nfc_waiting_title)) }
        // lifted = true takes the card away during the job; the app must show nfc_error with the
        // reset error.
        sc.onActivity { ShadowCardIsoDep.tap(it, card, lifted = true) }
        until { shown(s(R.string.nfc_error)) && shown(s(R.string.сard_reset_error)) }
    }

    /** Taps reach the app from its first start on: foreground dispatch is on at the first resume. */
    @Test fun foregroundDispatchFromFirstStart() { sc.onActivity { assertSame(it, shadowOf(NfcAdapter.getDefaultAdapter(app)).enabledActivity) } }

    @Test fun statusShowsAddress() {
        init(); row(R.string.nfc_card_status, "cpw", R.string.nfc_success, GetAddrFromKey(key.publicKey.toByteArray()))
        // A wrong card password gives nfc_error and can_not_log_in.
        row(R.string.nfc_card_status, "bad", R.string.nfc_error, s(R.string.can_not_log_in))
    }

    @Test fun importSwitchesToKeyCard() {
        // The stored key is removed, so the key read back below can only have come from the card.
        init(); ps.remove("MyPrivateKey")
        row(R.string.import_nfc_key, "cpw", R.string.nfc_success, GetAddrFromKey(key.publicKey.toByteArray()))
        until { getPrivateKeyBytes(ps)?.contentEquals(keyOnCard().copyOf(32)) == true }
        assertTrue(prefs.getBoolean("use_key_card_to_sign", false))
        // The init row disappears once the app has moved to the App route.
        until { !shown(s(R.string.init_nfc_card)) } // navigated to App, off settings
    }

    @Test fun keyWipedWhenHiddenAndReadBackAtStart() {
        init(); prefs.edit().putBoolean("use_key_card_to_sign", true).commit()
        // With use_key_card_to_sign on, a UI-hidden trim wipes MyPrivateKey. After a relaunch the
        // app asks for the card password and reads the key back from the card.
        sc.onActivity { it.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) }
        until { ps.getData("MyPrivateKey") == null }
        sc.close(); launch()
        password("cpw"); tap(R.string.nfc_success, GetAddrFromKey(key.publicKey.toByteArray()))
        until { getPrivateKeyBytes(ps)?.contentEquals(keyOnCard().copyOf(32)) == true }
    }

    @Test fun nfcOffAsksToEnable() {
        nfc(false)
        // For each of the four rows the warning must appear and close on cancel before the next
        // row is tried.
        for (r in listOf(R.string.init_nfc_card, R.string.reset_nfc_card, R.string.nfc_card_status, R.string.import_nfc_key)) {
            click(s(r)); until { shown(s(R.string.warning_turn_on_nfc)) }; click(s(R.string.cancel))
            until { !shown(s(R.string.warning_turn_on_nfc)) }
        }
    }
}
