package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AuxiliaryFunctions.Element.PinDots

/**
 * Four PinDots over a digit pad writing into pin; the fourth digit hands the PIN to onComplete,
 * which decides what to do with it (and clears pin).
 */
@Composable
internal fun PinPad(pin: MutableState<String>, onComplete: (String) -> Unit) {
    PinDots(pin.value)
    for (row in listOf("123", "456", "789", " 0<")) {
        Row {
            for (key in row) {
                TextButton(onClick = {
                    when {
                        key == '<' -> pin.value = pin.value.dropLast(1)
                        key != ' ' && pin.value.length < 4 -> {
                            pin.value += key
                            if (pin.value.length == 4) onComplete(pin.value)
                        }
                    }
                }, modifier = Modifier.size(80.dp), enabled = key != ' ') {
                    Text(if (key == '<') "⌫" else key.toString(), style = MaterialTheme.typography.headlineMedium)
                }
            }
        }
    }
}
