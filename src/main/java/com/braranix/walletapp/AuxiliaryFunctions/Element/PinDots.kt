/*
 * Shows PIN entry progress as a fixed row of four PinDot markers, one filled per character typed
 * so far.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun PinDots(pinNumber: String) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (i in 1..4) {
                // Dot i fills once the string has at least i characters, so "12" fills dots 1 and
                // 2, and any longer input fills all four.
                PinDot(filled = pinNumber.length >= i)
            }
        }
    }
}
