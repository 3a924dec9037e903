/*
 * Handles a tap on a settings row by its prefsKey. Some keys call a screen callback and some raise
 * a dialog flag. The import key opens a file chooser, card keys pass a mode number to
 * onNfcCardClick, and any other key does nothing.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.braranix.walletapp.AuxiliaryFunctions.DataClass.Element

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain click lambda is expected.
 */
internal class SettingsRowClickHandler(
    private val item: Element,
    private val onChangePasswordClick: () -> Unit,
    private val onChangeLanguageClick: () -> Unit,
    private val bookmarkImportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val showExportDialog: MutableState<Boolean>,
    private val showDialogLogOut: MutableState<Boolean>,
    private val showDialogDelete: MutableState<Boolean>,
    private val onNfcCardClick: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        when(item.prefsKey) {
            "change_password" -> {
                onChangePasswordClick()
            }
            "change_language" -> {
                onChangeLanguageClick()
            }
            "logout_account" -> {
                showDialogLogOut.value = true
            }
            "delete_account" -> {
                showDialogDelete.value = true
            }
            "export_secret_key" -> {
                showExportDialog.value = true
            }
            "import_secret_key" -> {
                val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                chooseFile.type = "*/*"
                val mimeTypes = arrayOf("application/json", "text/plain")
                chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                val intent = Intent.createChooser(chooseFile, "Выберите JSON или текстовый файл")
                bookmarkImportFilePicker.launch(intent)
            }
            // Card rows hand over the card mode: 1 initialise, 2 reset, 3 read status, 5 import the key.
            "init_nfc_card" -> onNfcCardClick(1)
            "reset_nfc_card" -> onNfcCardClick(2)
            "nfc_card_status" -> onNfcCardClick(3)
            "import_nfc_key" -> onNfcCardClick(5)
            else -> {

            }
        }
    }
}
