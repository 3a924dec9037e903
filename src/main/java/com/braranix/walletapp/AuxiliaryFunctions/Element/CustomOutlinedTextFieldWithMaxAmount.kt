/*
 * Renders a full-width, single-line amount field that filters typed text and offers a button that
 * fills in a maximum. Typed text reaches the caller's onValueChange only if it is empty or fits a
 * decimal pattern. The trailing button hands maxAmount to onValueChange directly. The caller owns
 * value and must pass the accepted string back in.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * With decimals = 2, "12.34", ".5" and "12." are accepted, while "12.345" and "1,5" are rejected.
 */
@Composable
fun CustomOutlinedTextFieldWithMaxAmount(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    maxAmount: String,
    decimals: Int = 6,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // The indicator colors are transparent, so the field shows no outline, only the
    // surface-colored container.
    OutlinedTextField(
        value = value,
        onValueChange = { newValue ->
            // Only pass on input with at most `decimals` fractional digits (digits only when decimals <= 0)
            val regex = if (decimals > 0) "^\\d*\\.?\\d{0,$decimals}$".toRegex() else "^\\d+$".toRegex()
            if (newValue.isEmpty() || regex.matches(newValue)) {
                // Rejected text never reaches the caller, so the field keeps showing the previous
                // value. With decimals = 0, "12" passes and "1.5" does not.
                onValueChange(newValue)
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        placeholder = { Text(text = placeholder, color = Color.Gray, fontWeight = FontWeight.Normal) },
        trailingIcon = {
            TextButton(
                onClick = { onValueChange(maxAmount) }
            ) {
                // This button bypasses the pattern check, so maxAmount is shown exactly as given.
                Text(text = stringResource(R.string.transfer_max), fontWeight = FontWeight.Bold)
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        shape = newRoundedShape,
        colors = TextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onSurface,
            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
