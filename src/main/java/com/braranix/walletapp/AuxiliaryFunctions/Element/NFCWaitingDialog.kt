package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * "Hold the card to the phone" while a card operation waits for the tag. Cancel calls onDismiss;
 * with errorList a tap outside does not close it, so the wait ends only through Cancel or the card.
 */
@Composable
fun NFCWaitingDialog(onDismiss: () -> Unit, errorList: Boolean) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.nfc_waiting_title)) },
        text = {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.nfc_waiting_message))
                CircularProgressIndicator(Modifier.padding(top = 16.dp))
            }
        },
        shape = newRoundedShape,
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(dismissOnClickOutside = !errorList)
    )
}
