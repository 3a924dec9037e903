/*
 * Shows a full-width, single-line OutlinedTextField in the app's rounded shape, with a button
 * inside it that switches whether the text can be edited. It holds no state: the caller keeps the
 * text and isLocked, updates them from onValueChange and onLockClick, and passes them back on the
 * next composition.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * One-line field that is read-only while isLocked. The trailing icon shows the lock state and calls
 * onLockClick; the caller flips isLocked.
 */
@Composable
fun CustomOutlinedTextFieldWithLockIcon(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isLocked: Boolean,
    onLockClick: () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions
) {
    // Unlike enabled = false, readOnly keeps the field focusable, so its text can still be
    // selected and copied, but typing does not change it.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        readOnly = isLocked,
        label = { Text(label) },
        trailingIcon = {
            IconButton(onClick = onLockClick) {
                // Passing a null contentDescription leaves this button without a label for screen
                // readers.
                Icon(if (isLocked) Icons.Filled.Lock else Icons.Filled.Edit, contentDescription = null)
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = newRoundedShape
    )
}
