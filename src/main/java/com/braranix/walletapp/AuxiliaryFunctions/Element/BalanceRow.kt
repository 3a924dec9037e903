/*
 * Draws one row of a balance table, with a currency label on the left and its balance
 * right-aligned on the right, both as small light text in the theme's on-surface color.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BalanceRow(
    currency: String,
    balance: String
) {
    // Only 4 dp of side padding is added here; the two weighted texts share all remaining width,
    // so SpaceBetween has no spare space to spread.
    Row (modifier = Modifier
        .padding(start = 4.dp, end = 4.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top){
        // Long currency text wraps within its half of the row instead of pushing the balance
        // aside.
        Text(
            modifier = Modifier.weight(1f),
            text = currency,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
        )

        Text(
            modifier = Modifier.weight(1f), // Equal width to other parts
            text = balance,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.End,
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
        )
    }
}
