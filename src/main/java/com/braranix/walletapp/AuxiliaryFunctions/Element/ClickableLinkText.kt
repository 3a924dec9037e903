/*
 * Shows a link row followed by an instruction text that can expand from one line to its full
 * length. The link text is turned into an annotated string with a "URL" annotation covering all of
 * it, and that string is handed to AnnotatedButton together with the arrow icon. A remembered
 * boolean is read by the instruction Text and by the toggle label, so tapping the label recomposes
 * both at once.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.R

@Composable
fun ClickableLinkText(text: String, url: String, instruction: String) {
    val annotatedString = buildAnnotatedString {
        pushStyle(style = SpanStyle(textDecoration = TextDecoration.None))
        append(text)
        // The annotation spans 0 until text.length, so every character of the link maps to url; an
        // empty text gives an empty range.
        addStringAnnotation(tag = "URL", annotation = url, start = 0, end = text.length)
        pop()
    }

    // The flag starts collapsed; remember keeps it across recompositions but not across
    // configuration changes.
    val isExpanded = remember { mutableStateOf(value = false) }

    val icon = painterResource(id = R.drawable.arrow_forward)

    Column(modifier = Modifier.padding(10.dp)) {
        AnnotatedButton(linkForGuideLine = annotatedString, icon = icon)
        
        Spacer(modifier = Modifier.height(8.dp))

        // When collapsed, maxLines 1 with Ellipsis cuts the text to one line; when expanded,
        // Int.MAX_VALUE lifts the limit.
        Text(
            text = instruction,
            modifier = Modifier.padding(horizontal = 8.dp),
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded.value) Int.MAX_VALUE else 1,
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp
            ),
        )

        // Кнопка "Ещё" или "Скрыть", если текст длинный
        if (instruction.length > 40) {
            // The toggle appears only for more than 40 characters, e.g. 41 but not 40, and the
            // threshold counts characters, not rendered width.
            val expandButtonText = if (isExpanded.value) {
                stringResource(R.string.show_less)
            } else {
                stringResource(R.string.read_more)
            }

            Text(
                text = expandButtonText,
                modifier = Modifier
                    .clickable {
                        // Flipping the shared state changes both this label and the instruction's
                        // maxLines on the next recomposition.
                        isExpanded.value = !isExpanded.value
                    }
                    .padding(horizontal = 8.dp),
                color = Color.LightGray,
                fontWeight = FontWeight.Light
            )
        }
    }
}
