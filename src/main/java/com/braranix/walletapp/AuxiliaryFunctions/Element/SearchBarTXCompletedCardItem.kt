/*
 * Draws a small outlined card that toggles a shared "completed only" flag when tapped and hosts
 * the matching label-and-checkbox row. The card and its checkbox write the same MutableState and
 * then report the new value through onCompletedOnlyChanged, so the caller can read the state or
 * react to the callback.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.ui.theme.roundedShape

@Composable
internal fun LazyItemScope.SearchBarTXCompletedCardItem(
    onCompletedOnlyChanged: (Boolean) -> Unit,
    completedOnly: MutableState<Boolean>
) {
    // A 0.5dp primary-coloured outline on a surface-coloured card, rebuilt from the current theme
    // on each recomposition.
    val border = BorderStroke(0.5.dp,MaterialTheme.colorScheme.primary)
    val colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface
    )
    // The click inverts the flag before calling the callback, so the callback receives the new
    // value: false becomes true, and true is reported.
    Card(
        onClick = {
            completedOnly.value = !completedOnly.value
            onCompletedOnlyChanged(completedOnly.value)
        },
        modifier = Modifier
            .height(40.dp)
            .padding(end = 8.dp),
        shape = roundedShape,
        colors = colors,
        border = border,
        content = {
            SearchBarTXCompletedRowContent(
                onCompletedOnlyChanged = onCompletedOnlyChanged,
                completedOnly = completedOnly
            )
        }
    )
}
