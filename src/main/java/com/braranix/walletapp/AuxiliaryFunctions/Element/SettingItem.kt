package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.ElementType

/**
 * One settings row: name, description and a trailing control chosen by type. An ARROW row calls
 * onClick when tapped; the other types flip isChecked (row or control) and report the new value to
 * onCheckedChange.
 */
@Composable
fun SettingItem(
    name: String,
    description: String,
    type: ElementType,
    isChecked: MutableState<Boolean>,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit
) {
    val set: (Boolean) -> Unit = { isChecked.value = it; onCheckedChange(it) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { if (type == ElementType.ARROW) onClick() else set(!isChecked.value) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp)
            if (description.isNotEmpty()) {
                Text(text = description, color = MaterialTheme.colorScheme.scrim, fontSize = 12.sp)
            }
        }
        when (type) {
            ElementType.CHECKBOX -> Checkbox(checked = isChecked.value, onCheckedChange = set)
            ElementType.SWITCH -> Switch(checked = isChecked.value, onCheckedChange = set)
            ElementType.RADIOBUTTON -> RadioButton(selected = isChecked.value, onClick = { set(!isChecked.value) })
            ElementType.ARROW -> Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}
