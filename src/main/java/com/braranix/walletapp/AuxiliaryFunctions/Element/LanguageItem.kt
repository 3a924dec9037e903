/*
 * Renders one selectable language row in Compose: a radio button beside the language's display
 * name, with its English name in smaller, lighter text underneath, and taps on the row or the
 * button both reported through the same callback.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AuxiliaryFunctions.DataClass.LanguageOption

/**
 * Holds no state of its own, so the radio button only changes when the caller updates its state
 * inside onSelect and passes a new selected value.
 */
@Composable
fun LanguageItem(
    language: LanguageOption,
    selected: Boolean,
    onSelect: () -> Unit
) {
    // Because padding comes before clickable, the 8 dp above and below the row sit outside the
    // tappable area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { onSelect() },

        ) {
        // Gives the button its own onClick so that tapping the button selects the language too.
        RadioButton(selected = selected, onClick = { onSelect() })
        Spacer(Modifier.width(8.dp))
        Column() {
            Text(
                text = language.displayName,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Text(
                text = language.englishName,
                color = MaterialTheme.colorScheme.scrim,
                fontSize = 8.sp,
                fontWeight = FontWeight.Light
            )
        }
    }
}
