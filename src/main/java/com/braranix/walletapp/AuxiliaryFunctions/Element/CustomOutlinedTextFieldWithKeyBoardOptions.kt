/*
 * Passes every parameter straight to Material 3's OutlinedTextField and adds a fixed full width,
 * one line and the app's rounded shape. It keeps no state, so the text changes only when the
 * caller stores what onValueChange reports and passes it back as value.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.braranix.walletapp.ui.theme.newRoundedShape

/** One-line field with the caller's IME options and actions; isEnabled = false greys it out. */
@Composable
fun CustomOutlinedTextFieldWithKeyBoardOptions(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    isEnabled: Boolean = true
) {
    // A disabled field also cannot take focus or be edited, so onValueChange stays silent while
    // isEnabled is false.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = isEnabled,
        label = { Text(label) },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = newRoundedShape
    )
}
