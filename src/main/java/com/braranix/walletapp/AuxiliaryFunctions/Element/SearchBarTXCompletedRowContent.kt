/*
 * Lays out the inside of the completed filter chip as a one-line label followed by a checkbox
 * bound to the flag the enclosing card also toggles. It extends ColumnScope because a Material3
 * Card runs its content lambda in ColumnScope, so it can only be called from inside such a block.
 * The checkbox stores the value it is given and then forwards it, which keeps it in step with the
 * card's own click handler.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.R

@Composable
internal fun ColumnScope.SearchBarTXCompletedRowContent(
    onCompletedOnlyChanged: (Boolean) -> Unit,
    completedOnly: MutableState<Boolean>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is held to one 10sp line with an ellipsis, so long text is cut off rather than
        // wrapped inside the card's fixed 40dp height.
        Text(
            text = stringResource(R.string.completed),
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 10.sp,
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Checkbox passes in the toggled value, so it is stored directly rather than negated.
        // scale(0.7f) shrinks only the drawn box, not its layout space. A checked box is filled
        // with the surface colour, so the primary checkmark shows against the card.
        Checkbox(
            checked = completedOnly.value,
            onCheckedChange = { isChecked ->
                completedOnly.value = isChecked
                onCompletedOnlyChanged(isChecked)
            },
            modifier = Modifier.scale(0.7f),
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.surface,
                uncheckedColor = MaterialTheme.colorScheme.primaryContainer,
                checkmarkColor = MaterialTheme.colorScheme.primary
            )
        )
    }
}
