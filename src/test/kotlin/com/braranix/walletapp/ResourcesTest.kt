/*
 * Parses strings.xml from the source tree, undoing the \' escape and any surrounding quotes. It
 * checks that R.string has as many fields as the file has strings, and that each id, through
 * getString, gives the text of the entry with the same name. The file path is relative to the
 * test's working directory.
 */
package com.braranix.walletapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/** Every string id of the hand-written R.java resolves, through the compiled resources, to its own text. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun everyStringIdResolvesToItsText() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(File("src/main/res/values/strings.xml")).getElementsByTagName("string")
        val texts = (0 until nodes.length).associate {
            nodes.item(it).attributes.getNamedItem("name").nodeValue to nodes.item(it).textContent.replace("\\'", "'").removeSurrounding("\"")
        }
        val fields = R.string::class.java.fields
        // Names are map keys, so duplicate XML names collapse. Equal counts plus the lookups below
        // make the two name sets the same.
        assertEquals(texts.size, fields.size)
        // The field name is the failure message, and getInt(null) reads the static id.
        for (field in fields) assertEquals(field.name, texts[field.name], context.getString(field.getInt(null)))
    }
}
