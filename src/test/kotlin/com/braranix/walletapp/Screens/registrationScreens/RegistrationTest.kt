/*
 * Walks the registration flow and the PIN lock through MainActivity: terms, password and auth
 * method, the new or restored phrase, its confirmation and the PIN entered twice. Only the
 * keystore is installed, and state is read back from PasswordStorageHelper and the settings
 * preferences. words() and phraseWithARepeatedWord reach the activity's RegistrationViewModel to
 * read or set the phrase the screens use. Clicks come one after another without polling, since
 * performClick returns once compose is idle.
 */
package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.*
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.MainApplication
import com.braranix.walletapp.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.MnemonicUtils
import stubs.keystore.AndroidKeyStoreStandIn

/** Registration and lock, each with the mistake its screen refuses, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class RegistrationTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * A getter, so each check reads through a new PasswordStorageHelper.
     */
    private val ps get() = PasswordStorageHelper(app)
    private var sc: ActivityScenario<MainActivity>? = null

    @Before fun setUp() = AndroidKeyStoreStandIn.install()
    @After fun tearDown() { sc?.close() }

    private fun s(id: Int) = app.getString(id)
    private fun launch() { sc = ActivityScenario.launch(MainActivity::class.java) }
    /**
     * The last node with the text, when it appears more than once.
     */
    private fun node(text: String) = rule.onAllNodesWithText(text).onLast()
    private fun click(text: String) = node(text).performClick()
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    /**
     * Each PIN digit is a key whose text is that digit.
     */
    private fun pin(p: String) = p.forEach { click(it.toString()) }
    /**
     * ViewModelProvider with the activity as owner returns its activity-scoped
     * RegistrationViewModel; waitForIdle runs first so the phrase exists.
     */
    private fun words(): List<String> { rule.waitForIdle(); var w = listOf<String>(); sc!!.onActivity { w = ViewModelProvider(it)[RegistrationViewModel::class.java].mnemonicList }; return w }
    /**
     * A getter, so each use finds the Continue button currently on screen.
     */
    private val next get() = node(s(R.string.button_continue))

    /** The welcome and password steps passed without mistakes: to tab 2 (new) or 4 (restore). */
    private fun toPhrase(restore: Boolean) {
        // terms_of_use is clicked first because both start buttons stay disabled until then.
        launch(); click(s(R.string.terms_of_use)); click(s(if (restore) R.string.restoreKeysFromMem else R.string.begin))
        // The same password goes in twice, so this step passes.
        field(0).performTextInput("pw"); field(1).performTextInput("pw"); next.performClick()
    }
    /** Restore from a valid phrase. */
    private fun restore() { field(0).performTextInput(MnemonicUtils.generateMnemonic(ByteArray(16))); next.performClick() }

    @Test fun registrationFirstThenApp() {
        // PIN 1234, entered twice, finishes registration.
        toPhrase(true); restore(); pin("1234"); pin("1234"); rule.waitForIdle()
        // A fresh launch must skip both the terms and the PIN creation screens.
        sc!!.close(); launch()
        rule.onNodeWithText(s(R.string.terms_of_use)).assertDoesNotExist()
        rule.onNodeWithText(s(R.string.create_pin_code)).assertDoesNotExist()
    }

    @Test fun termsFirst() {
        launch()
        node(s(R.string.begin)).assertIsNotEnabled(); node(s(R.string.restoreKeysFromMem)).assertIsNotEnabled()
        click(s(R.string.terms_of_use)); click(s(R.string.begin))
        node(s(R.string.create_password_screen_title)).assertExists()
    }

    @Test fun passwordTwiceAndMethod() {
        launch(); click(s(R.string.terms_of_use)); click(s(R.string.begin))
        field(0).performTextInput("pw"); field(1).performTextInput("px"); next.performClick()
        // A mismatch brings a toast, and the password screen stays.
        assertEquals(s(R.string.passwords_not_match), ShadowToast.getTextOfLatestToast())
        node(s(R.string.create_password_screen_title)).assertExists()
        // The second field is replaced to match, and the password method is picked.
        field(1).performTextReplacement("pw"); click(s(R.string.pass)); next.performClick()
        assertEquals("pw", ps.getPassword("MyPassword"))
        // auth_method defaults to "", so the check fails if it was never written.
        assertTrue(app.getSharedPreferences("settings_preferences", 0).getString("auth_method", "")!!.contains("PASSWORD"))
        node(s(R.string.mnemoPhrase)).assertExists()
    }

    @Test fun pinTwice() {
        toPhrase(true); restore()
        // The second PIN differs, so none is stored.
        pin("1234"); pin("4321")
        assertEquals(s(R.string.pins_do_not_match_please_try_again), ShadowToast.getTextOfLatestToast())
        assertNull(ps.getData("MyPin"))
        pin("1234"); pin("1234")
        assertEquals("1234", ps.getPassword("MyPin"))
    }

    @Test fun phraseRevealedOnTap() {
        toPhrase(false)
        // A new phrase has 12 words.
        val w = words(); assertEquals(12, w.size)
        // The words stay hidden, and Continue stays disabled, until the node "1" is tapped.
        rule.onNodeWithText(w[0]).assertDoesNotExist(); next.assertIsNotEnabled()
        click("1"); node(w[0]).assertExists(); next.assertIsEnabled()
    }

    @Test fun confirmInOrder() {
        toPhrase(false); click("1"); next.performClick()
        val w = words()
        // Clicking the words in reverse order leaves Continue disabled.
        w.reversed().forEach { click(it) }; next.assertIsNotEnabled()
        // The second reversed pass clicks each placed word again to clear its slot; then all
        // twelve are clicked in order.
        w.reversed().forEach { click(it) }; w.forEach { click(it) }
        next.performClick()
        // Confirming saves the private key and moves on to creating the PIN.
        assertNotNull(ps.getData("MyPrivateKey")); node(s(R.string.create_pin_code)).assertExists()
    }

    /** A phrase that repeats a word: each empty slot gets its own copy below, and the phrase can be confirmed. */
    @Test fun phraseWithARepeatedWord() {
        toPhrase(false); click("1")
        // Set before continuing, so the confirm screen uses eleven "abandon" then "about".
        sc!!.onActivity { ViewModelProvider(it)[RegistrationViewModel::class.java].mnemonicList = List(11) { "abandon" } + "about" }
        next.performClick()
        // Reads every node's text; the 12 are the slots and the words below them.
        val shown = rule.onAllNodes(hasText("abandon") or hasText("about")).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].single().text }
        assertEquals(12, shown.size)
        // the 8 placed words come first; the empty slots take the words below in phrase order, "about" last
        shown.drop(8).sortedBy { it == "about" }.forEach { click(it) }
        next.assertIsEnabled()
    }

    @Test fun restoreFromPhrase() {
        toPhrase(true)
        // Twelve "abandon" words fail the BIP-39 checksum, so the toast appears and Continue stays
        // disabled.
        field(0).performTextInput(List(12) { "abandon" }.joinToString(" "))
        assertEquals(s(R.string.toast_write_seed_phrase), ShadowToast.getTextOfLatestToast())
        next.assertIsNotEnabled(); assertNull(ps.getData("MyPrivateKey"))
        field(0).performTextReplacement(MnemonicUtils.generateMnemonic(ByteArray(16)))
        next.performClick()
        assertNotNull(ps.getData("MyPrivateKey")); node(s(R.string.create_pin_code)).assertExists()
    }

    @Test fun lockAsksForPin() {
        // A stored PIN together with continuous_authorization makes the launch stop at the PIN
        // lock.
        ps.setData("MyPin", "1234".toByteArray())
        app.getSharedPreferences("settings_preferences", 0).edit().putBoolean("continuous_authorization", true).commit()
        launch(); pin("9999")
        assertEquals(s(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast())
        node(s(R.string.enter_pin)).assertExists()
        pin("1234"); rule.onNodeWithText(s(R.string.enter_pin)).assertDoesNotExist()
    }
}
