/*
 * Renders one settings block as a lazy list item: a single-line header, then one SettingItem row
 * for each entry in the block. Each row gets a checked state seeded from SharedPreferences, a
 * SettingsToggleHandler for switch changes and a SettingsRowClickHandler for taps. The caller owns
 * the dialog flags and callbacks that those handlers set or call.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Intent
import android.content.SharedPreferences

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.DataClass.SettingsBlock
import com.braranix.walletapp.AuxiliaryFunctions.Element.SettingItem

@Composable
fun LazyItemScope.SettingsBlockItemContent(
    items: List<Any?>,
    sharedPreferences: SharedPreferences,
    viewModel: AppViewModel,
    navHostController: NavHostController,
    onChangePasswordClick: () -> Unit,
    onChangeLanguageClick: () -> Unit,
    bookmarkImportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    showExportDialog: MutableState<Boolean>,
    showDialogLogOut: MutableState<Boolean>,
    showDialogDelete: MutableState<Boolean>,
    onNfcCardClick: (Int) -> Unit,
    index: Int
) {
    // The entry at index must be a SettingsBlock. Any other type makes the cast throw
    // ClassCastException, and an index past the end of the list throws IndexOutOfBoundsException.
    val block = items[index] as SettingsBlock
    Text(
        text = block.header,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1
    )
    // The remember calls run inside this loop, so each remembered slot belongs to a row's position
    // in block.items.
    for (item in block.items) {
        // The state starts from the preference stored under the row's prefsKey, or false when none
        // is stored. Because remember has no keys, later preference changes do not reseed it.
        val isChecked = remember {
            mutableStateOf(sharedPreferences.getBoolean(item.prefsKey, false))
        }
        // The handler is built again only when one of these inputs changes, so recompositions
        // reuse the same instance.
        val onCheckedChange = remember(sharedPreferences, item, viewModel, navHostController) {
            SettingsToggleHandler(sharedPreferences, item, viewModel, navHostController)
        }
        // The dialog flags are not keys. The handler captures the MutableState objects themselves
        // and writes to them when a row is tapped.
        val onClick = remember(item, onChangePasswordClick, onChangeLanguageClick, bookmarkImportFilePicker, onNfcCardClick) {
            SettingsRowClickHandler(
                item,
                onChangePasswordClick,
                onChangeLanguageClick,
                bookmarkImportFilePicker,
                showExportDialog,
                showDialogLogOut,
                showDialogDelete,
                onNfcCardClick
            )
        }
        SettingItem(
            item.name,
            item.description,
            item.type,
            isChecked,
            onCheckedChange,
            onClick
        )
    }
}
