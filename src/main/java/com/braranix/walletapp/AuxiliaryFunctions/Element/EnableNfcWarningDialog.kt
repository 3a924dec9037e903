/*
 * Shows an alert asking the user to turn on NFC, with confirm and cancel buttons. Neither button
 * hides the dialog itself, so it stays on screen until the caller passes visible as false.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

@Composable
fun EnableNfcWarningDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, visible: Boolean) {
    if (visible) {
        // Tapping outside or pressing back calls onDismiss, the same callback as the cancel
        // button.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    onClick = onConfirm
                ) {
                    // The confirm button is labelled with the settings string. What happens on tap
                    // is left to onConfirm.
                    Text(stringResource(R.string.settings))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = onDismiss
                ) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.attention), style = MaterialTheme.typography.titleLarge)
            },
            text = {
                Text(stringResource(R.string.warning_turn_on_nfc))
            },
            shape = newRoundedShape,
            tonalElevation = 0.dp,
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}
