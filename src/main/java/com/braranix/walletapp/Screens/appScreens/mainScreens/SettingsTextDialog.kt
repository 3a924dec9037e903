package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * The settings dialogs that take one line of text: a password (hidden), or the reason of an account
 * deletion. The confirm button is enabled once something is typed and hands the text to onConfirm;
 * the other button runs onOther (Cancel by default).
 */
@Composable
fun SettingsTextDialog(
    title: Int,
    label: Int,
    onDismiss: () -> Unit,
    confirmText: Int = R.string.ok,
    message: Int? = null,
    hidden: Boolean = true,
    otherText: Int = R.string.cancel,
    onOther: () -> Unit = onDismiss,
    onConfirm: (String) -> Unit
) {
    val text = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(text.value) }, enabled = text.value.isNotEmpty()) { Text(stringResource(confirmText)) }
        },
        dismissButton = { TextButton(onClick = onOther) { Text(stringResource(otherText)) } },
        title = { Text(stringResource(title)) },
        text = {
            Column {
                message?.let { Text(stringResource(it)) }
                OutlinedTextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    label = { Text(stringResource(label)) },
                    // Takes the dialog's width rather than the field's own minimum (280 dp).
                    modifier = Modifier.fillMaxWidth(),
                    visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None,
                    singleLine = hidden,
                    shape = newRoundedShape
                )
            }
        },
        shape = newRoundedShape,
        containerColor = MaterialTheme.colorScheme.surface
    )
}
