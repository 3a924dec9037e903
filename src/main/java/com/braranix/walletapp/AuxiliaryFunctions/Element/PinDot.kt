/*
 * Draws one round PIN marker that uses the theme's primary color when filled and its scrim color
 * when empty.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PinDot(filled: Boolean) {
    // Padding comes before size, so the 8dp margin lies outside the 16dp circle and is left
    // uncolored by the background added later.
    val modifier = Modifier
        .padding(8.dp)
        .size(16.dp)

    val backgroundColor =
        if (filled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.scrim

    Box(
        modifier = modifier.background(backgroundColor, CircleShape)
    )
}
