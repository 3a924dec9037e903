package com.braranix.walletapp

import android.Manifest
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.nfc.NfcAdapter
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.camera.CameraStandIn
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.nfc.FakeDesfireCard
import stubs.nfc.ShadowCardIsoDep
import stubs.server.StandIns
import java.io.File

/**
 * The start command: the host's part, as a phone and a launcher would do it. It starts the stand-ins of stubs/,
 * launches MainActivity in MainApplication under Robolectric, and performs the user steps of the file named by
 * -Dsteps (README's example, steps/register.txt, when none is given). After each step it prints the texts on the
 * screen and saves a screenshot to target/screens/NN.png.
 *
 * Steps, one a line (a line that starts with # is a comment):
 *   tap TEXT            tap the node showing TEXT (or with TEXT as its content description); the last match, or
 *                       with TEXT #N the N-th match from the top as printed (from 0)
 *   tap noted N         tap the N-th text written down by the last note (from 0)
 *   hold TEXT           press and hold the node as tap finds it
 *   note                write down the texts of the screen, printed numbered from 0
 *   type LABEL = VALUE  type VALUE into the text field labelled or showing LABEL (#N: the N-th field, from 0)
 *   back                press back
 *   wait MS             let MS milliseconds pass
 *   card                tap the stand-in NFC card on the phone (card lifted: taken away before the phone connects)
 *   nfc off / nfc on    switch the phone's NFC (on at start)
 *   qr TEXT             show TEXT as a QR code to the camera stand-in
 *   scroll TEXT         scroll the screen's list until TEXT shows
 *   file PATH           answer the file picker or creator that the app has just opened with the file PATH
 *   leave / return      send the app to the background (its UI hidden) / bring it to the front again
 *   restart             open the app again later (a new MainActivity)
 * A language the app picks is applied as Android does: the configuration is updated and the activity recreated.
 * The newest toast is printed after the step that showed it, and what the app handed to another app (an activity it
 * started: its action, and the address it opens or the text it shares).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowCardIsoDep::class], qualifiers = "w411dp-h891dp")
class Start {
    /** The phone's card: the same one for every "card" step. */
    private val card = FakeDesfireCard()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    init {
        StandIns.start()
        AndroidKeyStoreStandIn.install()
        CameraStandIn.install()
        // the phone has NFC, switched on
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        nfc(true)
    }

    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val activity: MainActivity get() { lateinit var a: MainActivity; scenario.onActivity { a = it }; return a }
    /** The language applied to the configuration, as its tags ("" for the system's). */
    private var language = ""
    private var toasts = 0
    /** The texts that the last note step wrote down. */
    private var noted = listOf<String>()

    @Test
    fun run() {
        val steps = File(System.getProperty("steps") ?: "steps/register.txt").readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val shots = File("target/screens").apply { deleteRecursively(); mkdirs() }
        // the user lets the app use the camera when the QR scanner asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForIdle()
        show(0, "start", shots)
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> target(arg).performClick()
                "hold" -> target(arg).performTouchInput { longClick() }
                "note" -> {}
                "type" -> arg.split(" =", limit = 2).let { (label, value) ->
                    val fields = rule.onAllNodes(hasSetTextAction())
                    val field = label.removePrefix("#").toIntOrNull()?.let { fields[it] }
                        ?: rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
                    field.performTextReplacement(value.removePrefix(" "))
                }
                "back" -> Espresso.pressBackUnconditionally()
                // the app's clock and the real one, for the work on its background threads
                "wait" -> { Thread.sleep(arg.toLong()); rule.mainClock.advanceTimeBy(arg.toLong()) }
                "card" -> ShadowCardIsoDep.tap(activity, card, lifted = arg == "lifted")
                "nfc" -> nfc(arg == "on")
                "qr" -> CameraStandIn.show(arg)
                "scroll" -> rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(arg) or hasContentDescription(arg))
                "file" -> file(File(arg).absoluteFile)
                "leave" -> {
                    scenario.moveToState(Lifecycle.State.CREATED)
                    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
                }
                "return" -> scenario.moveToState(Lifecycle.State.RESUMED)
                "restart" -> { scenario.close(); scenario = ActivityScenario.launch(MainActivity::class.java) }
                else -> error("unknown step: $step")
            }
            // in the background the app shows nothing
            if (verb == "leave") return@forEachIndexed println("== ${i + 1}: $step\n   (in the background)")
            rule.waitForIdle()
            applyLanguage()
            show(i + 1, step, shots)
        }
    }

    /** The node that a tap or hold means: TEXT's last match, or its N-th (TEXT #N); "noted N" stands for a noted text. */
    private fun target(arg: String): SemanticsNodeInteraction {
        val nth = Regex("(.*) #(\\d+)").matchEntire(arg)
        val text = (nth?.groupValues?.get(1) ?: arg).let { if (it.startsWith("noted ")) noted[it.removePrefix("noted ").toInt()] else it }
        val nodes = rule.onAllNodes(hasText(text) or hasContentDescription(text))
        return if (nth == null) nodes.onLast() else nodes[nth.groupValues[2].toInt()]
    }

    private fun nfc(on: Boolean) = shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on)

    /** The user picks (or names) [file] in the system's picker or creator that the app started last. */
    private fun file(file: File) {
        val uri = Uri.fromFile(file)
        // the file's own streams: the platform's file descriptors are not open to Robolectric on JDK 17
        shadowOf(activity.contentResolver).run {
            registerInputStreamSupplier(uri) { file.inputStream() }
            registerOutputStreamSupplier(uri) { file.outputStream() }
        }
        shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) }
    }

    /** Android applies the app's chosen language itself: it updates the configuration and recreates the activity. */
    private fun applyLanguage() {
        val tags = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        if (tags == language || tags.isEmpty()) return
        language = tags
        RuntimeEnvironment.setQualifiers("+$tags")
        scenario.recreate()
        rule.waitForIdle()
    }

    /** Prints the texts of every window's Compose tree and saves the windows drawn one over another. */
    private fun show(n: Int, step: String, dir: File) {
        val roots = rule.onAllNodes(isRoot(), true).fetchSemanticsNodes()
        println("== $n: $step")
        val lines = roots.flatMap { texts(it) }
        if (step == "note") noted = lines
        lines.forEachIndexed { i, it -> println(if (step == "note") "   $i: $it" else "   $it") }
        if (ShadowToast.shownToastCount() > toasts) println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // another app's screen that the app opened: a chooser shows what it offers to send
        generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed().forEach { started ->
            val sent = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: started
            println("   started: ${started.action} ${listOfNotNull(sent.action.takeIf { sent !== started }, sent.dataString, sent.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" ")}")
        }
        val views = roots.mapNotNull { (it.root as? ViewRootForTest)?.view?.rootView }.distinct()
        val base = activity.window.decorView
        val shot = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        (listOf<View>(base) + views.filter { it !== base }).forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); view.draw(canvas); canvas.restore()
        }
        File(dir, "%02d.png".format(n)).outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        ) + node.children.flatMap { texts(it) }
}
