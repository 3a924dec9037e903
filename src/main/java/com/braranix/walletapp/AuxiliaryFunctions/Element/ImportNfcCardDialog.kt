package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.window.DialogProperties

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Asks for the card password before the key is read from the card. OK (enabled once something is
 * typed) hands the password to onConfirm; Cancel calls onDismiss. With errorList a tap outside does
 * not close it.
 */
@Composable
fun ImportNfcCardDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit, errorList: Boolean) {
    val password = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(password.value) }, enabled = password.value.isNotEmpty()) {
                Text(stringResource(R.string.ok))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.import_nfc_key)) },
        text = {
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                label = { Text(stringResource(R.string.enter_nfc_card_password)) },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                shape = newRoundedShape
            )
        },
        shape = newRoundedShape,
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(dismissOnClickOutside = !errorList)
    )
}
