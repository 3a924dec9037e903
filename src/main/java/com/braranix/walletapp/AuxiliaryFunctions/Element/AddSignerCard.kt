/*
 * Draws a 48 dp tall bordered card showing a plus sign, pinned to the bottom-right corner of the
 * space its parent gives it. Tapping the card calls the supplied onClick lambda, and no other
 * state is kept here.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.ui.theme.newRoundedShape

@Composable
fun AddSignerCard(onClick: () -> Unit) {
    // Filling all available space lets BottomEnd alignment move the card to the bottom-right
    // corner instead of the top-left.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        // This Card overload makes the whole card clickable; the height is fixed at 48 dp while
        // the width wraps the text.
        Card(
            onClick = onClick,
            shape = newRoundedShape,
            colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface),
            border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.primary),
            modifier = Modifier.height(48.dp)
        ) {
            // Only the start side gets 8 dp padding, so the card's width is the glyph width plus 8
            // dp.
            Text(
                text = "+",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
