/*
 * Builds the address input as a full-width, single-line OutlinedTextField in the app's rounded
 * shape, with an icon button on each side. It holds no state: the caller keeps the text, feeds it
 * back after each onValueChange, and decides what a tap on either icon does.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Address field: the leading icon opens the QR scanner, the trailing one the address book (both
 * through the caller's actions). Each icon is named for screen readers (action_qr, contacts).
 */
@Composable
fun CustomOutlinedTextFieldWithTwoIcon(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIconAction: () -> Unit,
    trailingIconAction: () -> Unit
) {
    // This field is given no keyboardOptions or keyboardActions, so it uses the default keyboard
    // type and IME action.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = {
            IconButton(onClick = leadingIconAction) {
                // painterResource and stringResource are resolved on each composition, so the
                // icon's description follows the current locale.
                Icon(painterResource(R.drawable.qr_code_scanner), contentDescription = stringResource(R.string.action_qr))
            }
        },
        trailingIcon = {
            IconButton(onClick = trailingIconAction) {
                Icon(painterResource(R.drawable.wallet_address), contentDescription = stringResource(R.string.contacts))
            }
        },
        singleLine = true,
        shape = newRoundedShape
    )
}
