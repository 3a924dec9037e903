package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Outcome of a card operation: a success or error title over the operation's message. OK calls
 * onDismiss; with errorList a tap outside does not close it.
 */
@Composable
fun NFCResultDialog(success: Boolean, message: String, onDismiss: () -> Unit, errorList: Boolean) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        title = { Text(stringResource(if (success) R.string.nfc_success else R.string.nfc_error)) },
        text = { Text(message) },
        shape = newRoundedShape,
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(dismissOnClickOutside = !errorList)
    )
}
