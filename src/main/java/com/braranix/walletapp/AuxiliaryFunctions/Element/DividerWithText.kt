/*
 * Draws a horizontal rule broken by a text label: one row lays out a divider, the padded text,
 * then a second divider, all in the theme's onSurface color.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.ui.theme.paddingColumn

@Composable
fun DividerWithText(text: String, modifier: Modifier){
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start, modifier = modifier){

        // Both dividers have weight 1, so they split the width left after the text evenly and the
        // label stays centered. A label as wide as the row leaves them no width.
        HorizontalDivider(modifier = Modifier.weight(1F), color = MaterialTheme.colorScheme.onSurface)

        Text(text = text, modifier = Modifier.padding(horizontal = paddingColumn),
            fontSize = 16.sp, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)

        HorizontalDivider(modifier = Modifier.weight(1F), color = MaterialTheme.colorScheme.onSurface)

    }
}
