/*
 * STAND-IN for the phone's NFC field under Robolectric: a shadow of IsoDep (register it with
 * @Config(shadows = [ShadowCardIsoDep::class])) whose transceive reaches the FakeDesfireCard held to
 * the reader, and tap(), which delivers that card's tag to an activity as a tech-discovered intent.
 */
package stubs.nfc

import android.app.Activity
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBasicTagTechnology
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@Implements(IsoDep::class)
class ShadowCardIsoDep : ShadowBasicTagTechnology() {
    private var tag: Tag? = null

    @Implementation
    protected fun __constructor__(tag: Tag) {
        this.tag = tag
    }

    /** As on a phone, a tag whose card has left the field cannot be connected. */
    @Implementation
    override fun connect() {
        if (card?.uid?.contentEquals(tag?.id) != true) throw IOException("Tag was lost.")
        super.connect()
    }

    /** The card answers while it is the one in the field; otherwise the tag is lost. */
    @Implementation
    protected fun transceive(data: ByteArray): ByteArray {
        check(isConnected) { "Call connect() first!" }
        val c = card?.takeIf { it.uid.contentEquals(tag?.id) } ?: throw IOException("Tag was lost.")
        return c.transceive(data)
    }

    companion object {
        /** The card now held to the reader. */
        var card: FakeDesfireCard? = null

        /** Holds card to the reader and returns its tag, an ISO-DEP tag (SDK 34 and later). */
        fun present(card: FakeDesfireCard): Tag {
            this.card = card
            return ReflectionHelpers.callStaticMethod(
                Tag::class.java, "createMockTag", from(ByteArray::class.java, card.uid),
                from(IntArray::class.java, intArrayOf(3)), from(Array<Bundle>::class.java, arrayOf(Bundle())),
                from(java.lang.Long.TYPE, 0L)
            )
        }

        /** Taps card on the phone: activity.onNewIntent gets ACTION_TECH_DISCOVERED with its tag; lifted: already gone. */
        fun tap(activity: Activity, card: FakeDesfireCard, lifted: Boolean = false) {
            val intent = Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, present(card))
            if (lifted) this.card = null
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        }
    }
}
