/*
 * Exercises the settings screen of a registered user through MainActivity. It checks what each
 * setting writes (preferences, PasswordStorageHelper, the repository, app locales) and the toast
 * the app shows when it refuses input. setUp stores a private key, a public key and the password
 * "pw", launches the activity and routes one content Uri to the in-memory string data. Exported
 * files therefore land in data, and imports read from it. pick answers the picker the app opened
 * with that Uri, and until idles the main looper inside a 15 s wait.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Functions.savePrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import java.io.ByteArrayOutputStream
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
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandIns

/** Settings, wallet export and import among them, from MainActivity, each with the mistake its code refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * A getter, so each use builds a new PasswordStorageHelper over the same storage and sees what
     * the app wrote.
     */
    private val ps get() = PasswordStorageHelper(app)
    private val prefs get() = app.getSharedPreferences("settings_preferences", 0)
    /**
     * JUnit builds a new instance for each test method, so every test gets its own key pair.
     */
    private val key = Keys.createEcKeyPair()
    private lateinit var sc: ActivityScenario<MainActivity>

    /** A registered user (key, password "pw"), in settings. */
    @Before fun setUp() {
        StandIns.start(); AndroidKeyStoreStandIn.install()
        runBlocking { app.repository.clearDataBase() }
        // Unlike the password-only setup, the private key is saved too, which the key export,
        // logout and delete checks read back.
        savePrivateKeyBytes(ps, key.privateKey); ps.setData("MyPublicKey", key.publicKey.toByteArray()); ps.setData("MyPassword", "pw".toByteArray())
        prefs.edit().putBoolean("visited_app", true).commit()
        sc = ActivityScenario.launch(MainActivity::class.java)
        sc.onActivity { shadowOf(it.contentResolver).run {
            // The written text reaches data only when the app closes the stream, so tests wait on
            // data rather than on the click.
            registerOutputStreamSupplier(uri) { object : ByteArrayOutputStream() { override fun close() { data = toString() } } }
            // Each open reads data as it is at that moment, so a test can swap in other content
            // between imports.
            registerInputStreamSupplier(uri) { data.byteInputStream() }
        } }
        click(s(R.string.action_settings))
    }
    /**
     * Resetting the app locales keeps language()'s Russian choice from changing the strings s()
     * returns in later tests.
     */
    @After fun tearDown() { sc.close(); AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList()) }

    private fun s(id: Int) = app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits for [f], running what the app's coroutines post to the main thread meanwhile. */
    private fun until(f: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); f() }
    /**
     * Takes the last match when a text appears more than once.
     */
    private fun click(text: String) { until { shown(text) }; rule.onAllNodesWithText(text).onLast().performClick() }
    /**
     * i counts editable fields in composition order; performTextReplacement overwrites a field,
     * which otherwise keeps its text.
     */
    private fun type(i: Int, text: String) = rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(text)
    /**
     * Only the most recent toast is compared.
     */
    private fun toast(id: Int) = until { ShadowToast.getTextOfLatestToast() == s(id) }
    private fun vm(): AppViewModel { lateinit var v: AppViewModel; sc.onActivity { v = it.appViewModel }; return v }
    /** The one file of the test, a content Uri over [data]. */
    private val uri = Uri.parse("content://settings.test/file")
    private var data = ""
    /** Answers the file picker or file creator that the app started with the file. */
    private fun pick() { rule.waitForIdle(); sc.onActivity { val a = shadowOf(it); a.receiveResult(a.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) } }

    @Test fun darkTheme() { click(s(R.string.dark_theme)); until { vm().isDarkTheme().value == true && prefs.getBoolean("change_theme", false) } }

    @Test fun testNetworks() { click(s(R.string.show_test_net)); until { vm().showTestNetworks && prefs.getBoolean("show_test_networks", false) } }

    /**
     * Read right after the click with no wait, since performClick returns once compose is idle.
     */
    @Test fun advancedMode() { click(s(R.string.advanced_mode_hint)); assertTrue(prefs.getBoolean("advanced_user", false)) }

    @Test fun continuousAuthorization() { click(s(R.string.settings_need_bio_password)); assertTrue(prefs.getBoolean("continuous_authorization", false)) }

    @Test fun changePassword() {
        // The three fields are the old, new and repeated password; a wrong old one is refused, and
        // the stored "pw" stays as it was.
        click(s(R.string.make_new_pwd)); type(0, "bad"); type(1, "new"); type(2, "new"); click(s(R.string.confirm_changes))
        toast(R.string.wrong_password); assertEquals("pw", ps.getPassword("MyPassword"))
        // Only the old-password field is replaced; the other two still hold "new" from the first
        // try.
        type(0, "pw"); click(s(R.string.confirm_changes))
        // After the change, the dark theme entry shows the screen is back in settings.
        toast(R.string.changed_password); assertEquals("new", ps.getPassword("MyPassword")); until { shown(s(R.string.dark_theme)) }
    }

    @Test fun language() {
        click(s(R.string.change_language)); click("Русский")
        // toLanguageTags of the app locales becomes exactly "ru" once that language is picked.
        until { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "ru" }
    }

    @Test fun logOut() {
        click(s(R.string.exit_from_account)); click(s(R.string.yes))
        // Logout must remove the private key, clear the visited flag (read with default false) and
        // leave settings.
        until { ps.getData("MyPrivateKey") == null && !prefs.getBoolean("visited_app", false) && !shown(s(R.string.dark_theme)) }
    }

    @Test fun deleteAccount() {
        click(s(R.string.delete_account)); type(0, "no longer needed"); click(s(R.string.delete_confirm))
        toast(R.string.user_deleted); until { ps.getData("MyPrivateKey") == null }
    }

    @Test fun exportAndImportWallets() {
        runBlocking { app.repository.addWallet(Wallets(network = 5000, name = "Mine", addr = "TLocal1")) }
        // The export menu's exportdb entry writes the wallet table through the picker into data.
        click(s(R.string.export_pk)); click(s(R.string.exportdb)); pick()
        until { data.contains("TLocal1") }
        // The database is emptied, so only the import can bring TLocal1 back with its name.
        runBlocking { app.repository.clearDataBase() }
        click(s(R.string.import_pk_from_file)); pick()
        until { runBlocking { app.repository.fetchAllWallets() }.any { it.addr == "TLocal1" && it.name == "Mine" } }
        // A truncated JSON array, which the import must refuse with its error toast.
        data = "[{\"name\": \"broken\""; click(s(R.string.import_pk_from_file)); pick()
        until { ShadowToast.getTextOfLatestToast() == "Import ERROR!" }
    }

    @Test fun exportAndImportSecretKey() {
        // "kp" is the export password, typed into the dialog's first field.
        click(s(R.string.export_pk)); type(0, "kp"); click(s(R.string.export_key)); pick()
        until { data.isNotEmpty() }
        // The file must not hold the key's decimal digits, which is the form BigInteger.toString
        // gives.
        assertFalse(data.contains(key.privateKey.toString()))
        ps.remove("MyPrivateKey")
        // The key is removed first, so a wrong password must leave it absent.
        click(s(R.string.import_pk_from_file)); pick(); type(0, "bad"); click(s(R.string.ok))
        toast(R.string.wrong_password); assertNull(ps.getData("MyPrivateKey"))
        type(0, "kp"); click(s(R.string.ok))
        // BigInteger(1, bytes) reads the stored bytes as an unsigned magnitude, so a high first
        // bit cannot turn the value negative in the comparison.
        toast(R.string.key_imported); until { ps.getData("MyPrivateKey")?.let { java.math.BigInteger(1, it) } == key.privateKey }
    }

    @Test fun version() { until { shown("oWallet: 1.0") } }
}
