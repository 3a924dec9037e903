/*
 * Builds the settings page and routes each row's action to a dialog, a file picker or a card
 * operation, all held in local Compose state. Rows only flip state flags or launch pickers, and
 * the dialogs drawn after the list read those flags, so a click reaches its work through the next
 * recomposition. Key export takes two steps: the password dialog stores its text in
 * exportPassword, then the picker's callback encrypts with it. Key import runs the other way: the
 * picker stores the file text in importedKeyText, whose non-null value opens the password dialog.
 * Card actions put a password and a mode on myNFC and hand over to the activity's waiting and
 * result dialogs.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.AppViewModel.importWalletsFromJson
import com.braranix.walletapp.AuxiliaryFunctions.DataClass.Element
import com.braranix.walletapp.AuxiliaryFunctions.DataClass.SettingsBlock
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.ElementType
import com.braranix.walletapp.AuxiliaryFunctions.Element.EnableNfcWarningDialog
import com.braranix.walletapp.AuxiliaryFunctions.Functions.bytesToPrivateKey
import com.braranix.walletapp.AuxiliaryFunctions.Functions.clearLocalKeys
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getAppVersionName
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getPrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.Functions.processDecryptedKey
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import com.braranix.walletapp.MainActivity
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen 7: the settings rows in blocks, the version footer, and the dialogs, file pickers and card
 * actions that the rows start.
 */
@Composable
fun SettingsScreen(
    viewModel: AppViewModel,
    registrationViewModel: RegistrationViewModel,
    onChangePassword: () -> Unit,
    onLanguageClick: () -> Unit,
    onHomeClick: () -> Unit,
    navHostController: NavHostController
) {
    val context = LocalContext.current
    // The screen must run inside MainActivity; the cast fails otherwise, and the NFC dialog flags
    // and showResult used below live on that activity.
    val activity = context as MainActivity
    // SignerModeScreen writes "electronic_approval" to this same file, and logOut removes two keys
    // from it.
    val prefs = context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE)
    // Key storage read by the key export and handed to processDecryptedKey when a key file is
    // imported.
    val ps = PasswordStorageHelper(context)
    val scope = rememberCoroutineScope()
    // Each flag shows one dialog below while it is true; the rows set them through
    // SettingsBlockItemContent, and each dialog resets its own flag.
    val showExportDialog = remember { mutableStateOf(false) }
    val showDialogLogOut = remember { mutableStateOf(false) }
    val showDialogDelete = remember { mutableStateOf(false) }
    val showNfcOff = remember { mutableStateOf(false) }
    // Card mode waiting for its password (0: none), text of a key file waiting for its password,
    // and the password chosen for the key export until its file is picked.
    val nfcMode = remember { mutableIntStateOf(0) }
    val importedKeyText = remember { mutableStateOf<String?>(null) }
    val exportPassword = remember { mutableStateOf("") }

    // A JSON array is a wallets file; any other text is an encrypted secret key.
    val bookmarkImportFilePicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@rememberLauncherForActivityResult
        // The file is read in the result callback itself; a null stream becomes empty text, which
        // the blank check below reports.
        val text = context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }.orEmpty()
        // Examples: "  [{…}]" is imported as wallets, with the file read again by its uri on IO;
        // "\n\n" gives the empty-file toast; any other text is trimmed and waits in
        // importedKeyText for its password.
        if (text.trimStart().startsWith("[")) scope.launch(Dispatchers.IO) { viewModel.importWalletsFromJson(context, uri) }
        else if (text.isBlank()) Toast.makeText(context, R.string.empty_file, Toast.LENGTH_SHORT).show()
        else importedKeyText.value = text.trim()
    }
    // The key is written as decimal text, the form processDecryptedKey reads back.
    val keyExportPicker = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        val key = getPrivateKeyBytes(ps)
        // A cancelled picker gives a null uri and nothing is written.
        if (uri == null) return@rememberLauncherForActivityResult
        // With no stored key, only the toast is shown and nothing is written.
        if (key == null) return@rememberLauncherForActivityResult Toast.makeText(context, R.string.no_keys, Toast.LENGTH_SHORT).show()
        context.contentResolver.openOutputStream(uri)?.use {
            // The password is the one the export dialog stored just before launching this picker;
            // the import dialog must be given the same password to read the file back.
            it.write(SAFINACrypt.encrypt(bytesToPrivateKey(key).toString(), exportPassword.value).toByteArray())
        }
        Toast.makeText(context, R.string.Done, Toast.LENGTH_SHORT).show()
    }
    // The output stream is opened here, and exportWallets receives it already open, together with
    // the scope and context, on an IO coroutine.
    val walletsExportPicker = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        val out = uri?.let { context.contentResolver.openOutputStream(it) } ?: return@rememberLauncherForActivityResult
        scope.launch(Dispatchers.IO) { exportWallets(viewModel, out, scope, context) }
    }

    // Log out and a deleted account end the same way: local keys and database cleared, back to
    // registration, which the next start opens too.
    val logOut = {
        clearLocalKeys(context, viewModel)
        prefs.edit().remove("visited_app").remove("use_key_card_to_sign").apply()
        registrationViewModel.selectedTabIndex = 0
        registrationViewModel.saveState(0)
        navHostController.navigate("Registration") { popUpTo(navHostController.graph.id) { inclusive = true } }
    }
    // A card action needs NFC on; then its password, see the dialogs below.
    val onNfcCardClick: (Int) -> Unit = { mode ->
        if (NfcAdapter.getDefaultAdapter(context)?.isEnabled != true) showNfcOff.value = true
        else if (mode == 5) {
            // MainContent's ImportNfcCardDialog asks for the password of a mode 4 or 5 read.
            viewModel.myNFC.isNFCOperational = 5
            // For mode 5, this screen shows no password dialog of its own, and the activity's key
            // dialog takes over instead.
            activity.showGetNFCKeyDialog.value = true
        } else nfcMode.intValue = mode
    }

    // Modes 1 to 3 publish their result only in myNFC; switch MainContent's waiting dialog to its
    // result dialog then.
    val nfcResult by viewModel.myNFC.showResultDialog.observeAsState(false)
    // This runs again on each change of nfcResult. It acts only when the value is true while the
    // waiting dialog is up, so a result that is true while no wait is shown does nothing.
    LaunchedEffect(nfcResult) { if (nfcResult && activity.showNFCWaiting.value) activity.showResult() }

    // Shorthand for string lookups. The block list below is built again on each recomposition, so
    // its labels follow the current locale.
    val s: (Int) -> String = context::getString
    // Three blocks of rows. A row's last string is the id that SettingsBlockItemContent acts on,
    // and the rows appear in the order listed here.
    val blocks = listOf(
        SettingsBlock(s(R.string.settings), listOf(
            Element(s(R.string.dark_theme), "", ElementType.SWITCH, "change_theme"),
            Element(s(R.string.show_test_net), "", ElementType.SWITCH, "show_test_networks"),
            Element(s(R.string.advanced_mode_hint), "", ElementType.SWITCH, "advanced_user"),
            Element(s(R.string.signer_mode), "", ElementType.SWITCH, "electronic_approval"),
            Element(s(R.string.change_language), "", ElementType.ARROW, "change_language")
        )),
        SettingsBlock(s(R.string.cybersecurity_title), listOf(
            Element(s(R.string.settings_need_bio_password), "", ElementType.SWITCH, "continuous_authorization"),
            Element(s(R.string.make_new_pwd), "", ElementType.ARROW, "change_password"),
            Element(s(R.string.export_pk), s(R.string.exportdb), ElementType.ARROW, "export_secret_key"),
            Element(s(R.string.import_pk_from_file), s(R.string.importdb), ElementType.ARROW, "import_secret_key"),
            Element(s(R.string.init_nfc_card), "", ElementType.ARROW, "init_nfc_card"),
            Element(s(R.string.reset_nfc_card), "", ElementType.ARROW, "reset_nfc_card"),
            Element(s(R.string.nfc_card_status), "", ElementType.ARROW, "nfc_card_status"),
            Element(s(R.string.import_nfc_key), "", ElementType.ARROW, "import_nfc_key")
        )),
        SettingsBlock(s(R.string.my_cabinet), listOf(
            Element(s(R.string.exit_from_account), "", ElementType.ARROW, "logout_account"),
            Element(s(R.string.delete_account), "", ElementType.ARROW, "delete_account")
        ))
    )

    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onHomeClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                Text(s(R.string.settings), style = MaterialTheme.typography.titleLarge)
            }
        }
        // Each block is keyed by its header text, so headers must stay unique among the blocks;
        // all blocks share one content type.
        items(blocks.size, SettingsBlockItemsKeyLookup({ (it as SettingsBlock).header }, blocks),
            SettingsBlockItemsContentTypeLookup(SettingsBlockItemsDefaultContentType, blocks)) {
            SettingsBlockItemContent(
                blocks, prefs, viewModel, navHostController, onChangePassword, onLanguageClick,
                bookmarkImportFilePicker, showExportDialog, showDialogLogOut, showDialogDelete, onNfcCardClick, it
            )
        }
        // Footer row with the installed version name.
        item { SettingsVersionText(getAppVersionName(context)) }
    }

    // Export: the typed password encrypts the secret key; the other button writes the wallets.
    if (showExportDialog.value) {
        // Here the second button writes the wallets file instead of cancelling; dismissing the
        // dialog by tapping outside only closes it.
        SettingsTextDialog(R.string.export_pk, R.string.create_export_secret_key_password, { showExportDialog.value = false },
            confirmText = R.string.export_key, otherText = R.string.exportdb, onOther = {
                showExportDialog.value = false
                walletsExportPicker.launch("wallets.json")
            }) { password ->
            showExportDialog.value = false
            // The password is stored before the launch because the picker's result arrives in a
            // later callback, which reads exportPassword.
            exportPassword.value = password
            keyExportPicker.launch("secret_key.txt")
        }
    }
    // This dialog stays open while a key file's text waits; dismissing it drops that text.
    importedKeyText.value?.let { text ->
        SettingsTextDialog(R.string.import_pk, R.string.enter_import_secret_key_password, { importedKeyText.value = null }) { password ->
            val key = SAFINACrypt.decrypt(text, password)
            // A null from decrypt counts as a wrong password, and the dialog stays open for
            // another try. The dialog closes only when processDecryptedKey returns true, and its
            // callback shows the imported toast.
            if (key == null) Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_SHORT).show()
            else if (processDecryptedKey(key, context, viewModel, ps) {
                    Toast.makeText(context, R.string.key_imported, Toast.LENGTH_SHORT).show()
                }) importedKeyText.value = null
        }
    }
    // The index is mode − 1: mode 1 gives the init title and is the only mode that asks to create
    // a password, mode 2 gives the reset title, and mode 3 the status title.
    if (nfcMode.intValue != 0) {
        val label = if (nfcMode.intValue == 1) R.string.create_nfc_card_password else R.string.enter_nfc_card_password
        val title = listOf(R.string.init_nfc_card, R.string.reset_nfc_card, R.string.nfc_card_status)[nfcMode.intValue - 1]
        SettingsTextDialog(title, label, { nfcMode.intValue = 0 }) { password ->
            viewModel.myNFC.pass = SAFINACrypt.makeKeyFromPassword(password)
            viewModel.myNFC.isNFCOperational = nfcMode.intValue
            nfcMode.intValue = 0
            activity.showNFCWaiting.value = true
        }
    }
    // Composed every time, with the last argument deciding whether it shows; its enable action
    // closes it and opens the system NFC settings.
    EnableNfcWarningDialog({ showNfcOff.value = false }, {
        showNfcOff.value = false
        context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }, showNfcOff.value)
    if (showDialogLogOut.value) {
        // A plain yes/no dialog; yes closes it, then runs logOut.
        AlertDialog(
            onDismissRequest = { showDialogLogOut.value = false },
            confirmButton = { TextButton(onClick = { showDialogLogOut.value = false; logOut() }) { Text(s(R.string.yes)) } },
            dismissButton = { TextButton(onClick = { showDialogLogOut.value = false }) { Text(s(R.string.no)) } },
            title = { Text(s(R.string.exit_from_account)) },
            shape = newRoundedShape,
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
    if (showDialogDelete.value) {
        // hidden = false shows the reason as typed and lets it span several lines.
        SettingsTextDialog(R.string.delete_me, R.string.write_delete_reason, { showDialogDelete.value = false },
            confirmText = R.string.delete_confirm, message = R.string.delete_me_warning, hidden = false) { reason ->
            viewModel.deleteMyAccount(reason) {
                // Runs in deleteMyAccount's callback; until that callback runs, the dialog stays
                // open.
                showDialogDelete.value = false
                Toast.makeText(context, R.string.user_deleted, Toast.LENGTH_SHORT).show()
                logOut()
            }
        }
    }
}
