/*
 * Draws a back-arrow icon button that forwards taps to the caller's callback. BackNavigationIcon
 * builds a new BackIconButtonContent on each composition and calls it at once, so the class holds
 * nothing but that callback.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class BackIconButtonContent(
    private val onBackClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = { onBackClick() }) {
            // "Back" is the label accessibility services read for the arrow.
            Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}

@Composable
fun BackNavigationIcon(onBackClick: () -> Unit) = BackIconButtonContent(onBackClick).invoke()
