/*
 * Lock-sheet PIN entry that owns the typed digits and lets the caller judge each complete PIN.
 * Every entry clears the pad before the callback, so a rejected PIN leaves it empty for another
 * try.
 */
package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.R

/**
 * PIN entry of the lock sheet: each 4-digit entry goes to onPinEntered (the caller checks it)
 * and the pad clears for another try; the close button calls onAuthClose.
 */
@Composable
fun PinLockAppScreen(onPinEntered: (String) -> Unit, onAuthClose: () -> Unit) {
    // The digits are held here, not in PinPad, so this screen can clear them after each entry.
    val pin = remember { mutableStateOf("") }
    // The close button is outside the Column, so where it is placed depends on the caller's
    // layout.
    IconButton(onClick = onAuthClose) { Icon(Icons.Filled.Close, contentDescription = null) }
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        CustomText(stringResource(R.string.enter_pin), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        // Clearing comes first, so a repeated wrong PIN starts from an empty pad each time.
        PinPad(pin) { pin.value = ""; onPinEntered(it) }
    }
}
