/*
 * Shows a full-width outlined button with the given link text and a trailing icon. A tap opens a
 * URL taken from the text's annotations, using the platform's URI handler.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString

import com.braranix.walletapp.ui.theme.newRoundedShape

/** Button showing the link text; a tap opens the URL held in its "URL" annotation. */
@Composable
fun AnnotatedButton(linkForGuideLine: AnnotatedString, icon: Painter) {
    val uriHandler = LocalUriHandler.current
    // Only the first annotation tagged "URL" is used. If the text has none, the tap does nothing.
    OutlinedButton(
        onClick = {
            linkForGuideLine.getStringAnnotations("URL", 0, linkForGuideLine.length)
                .firstOrNull()?.let { uriHandler.openUri(it.item) }
        },
        modifier = Modifier.fillMaxWidth(),
        shape = newRoundedShape
    ) {
        // The weight makes the text take the width the icon leaves free, which pushes the icon to
        // the end of the button.
        Text(text = linkForGuideLine, modifier = Modifier.weight(1f))
        Icon(painter = icon, contentDescription = null)
    }
}
