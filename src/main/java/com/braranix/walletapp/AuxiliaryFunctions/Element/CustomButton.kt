/*
 * Draws the primary action button, an elevated, rounded button three quarters of the available
 * width with a bold label.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Resolves the string resource, then forwards to the String overload, reordering enabled and
 * onClick to match its parameter order.
 */
@Composable
fun CustomButton(
    textResource: Int, onClick: () -> Unit, enabled: Boolean
) = CustomButton(stringResource(textResource), enabled, onClick)

/** The same button with a ready text. */
@Composable
fun CustomButton(
    text: String, isEnabled: Boolean, onClick: () -> Unit
) {
    // The width is 75% of the parent's maximum width, and the height is held between 48 and 64 dp.
    val buttonModifier = Modifier
        .fillMaxWidth(0.75f)
        .heightIn(min = 48.dp, max = 64.dp)
    val buttonShape = newRoundedShape
    // When isEnabled is false, primaryContainer and onPrimaryContainer replace primary and
    // onPrimary.
    val buttonColors = ButtonDefaults.elevatedButtonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor = MaterialTheme.colorScheme.primaryContainer,
        disabledContentColor = MaterialTheme.colorScheme.onPrimaryContainer
    )

    ElevatedButton(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = isEnabled,
        shape = buttonShape,
        colors = buttonColors,
    ) {
        Text(
            text = text,
            fontWeight = FontWeight.Bold
        )
    }
}
