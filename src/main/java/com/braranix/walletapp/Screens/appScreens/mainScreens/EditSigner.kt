/*
 * Compose screen for editing one stored signer. The record comes from the view model as LiveData
 * and is copied into four local text states. Those states feed the text fields, and the user edits
 * them there. Both the Save button and Done on the phone field only raise a flag that shows a
 * confirmation dialog. The record is written through updateSigner only after the user confirms in
 * that dialog. The back arrow calls onCancel and writes nothing. If the signer's name equals the
 * current_public_key string, the name cannot be edited and the address lock cannot be toggled.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextFieldWithKeyBoardOptions
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextFieldWithLockIcon
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Edits the signer stored under selectedSignerAddress. Changes are written only from the confirmation
 * dialog, never directly from a field or button.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun EditSigner(viewModel: AppViewModel, selectedSignerAddress : String, onSave: () -> Unit, onCancel: () -> Unit) {

    // observeAsState yields null until the LiveData emits, so every read of signerEntity below
    // uses safe calls, and the fields start out empty.
    val signerEntity = viewModel.getSignerAddress(selectedSignerAddress).observeAsState()

    val focusManager = LocalFocusManager.current

    val context = LocalContext.current

    val clipboardManager: ClipboardManager = LocalClipboardManager.current


    // The check compares the stored name with the resource text for the current configuration.
    // While the entity is still null the comparison is false, so the screen briefly treats the
    // signer as editable until the record arrives.
    val isCurrentPublicKey = signerEntity.value?.name == context.getString(R.string.current_public_key)
    // Each remembered state holds the user's unsaved edits across recompositions. The
    // LaunchedEffect below fills these states from the entity.
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    // The address starts locked on every visit to the screen. Only the lock icon changes this
    // flag.
    val isAddressLocked = remember { mutableStateOf(true) }

    // The effect is keyed on the entity value, so it restarts whenever a value that is not equal
    // to the previous one is emitted. Each restart overwrites all four fields, including any edits
    // not yet saved. A null entity becomes empty strings through orEmpty.
    LaunchedEffect(signerEntity.value) {
        name.value = signerEntity.value?.name.orEmpty()
        email.value = signerEntity.value?.email.orEmpty()
        address.value = signerEntity.value?.address.orEmpty()
        phone.value = signerEntity.value?.telephone.orEmpty()
    }
    // The dialog shows while this flag is true. The Save button or Done on the phone field sets
    // it, and Yes, No or a tap outside the dialog clears it.
    val isAlertShowed = remember { mutableStateOf(false) }
    if (isAlertShowed.value) {
        // Both the Save button and Done on the phone field open this dialog. On "Yes", copy keeps
        // every other field of the loaded entity and replaces only the four edited ones. If the
        // entity is still null, nothing is updated, but onSave still runs.
        AlertDialog(
            onDismissRequest = { isAlertShowed.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        signerEntity.value?.copy(
                            name = name.value,
                            email = email.value,
                            telephone = phone.value,
                            address = address.value,
                            )
                            ?.let { viewModel.updateSigner(it) }
                        isAlertShowed.value = false
                        onSave()
                    },
                    content = { Text("Yes") })
            },
            dismissButton = {
                TextButton(
                    onClick = { isAlertShowed.value = false },
                    content = { Text("No") })
            },
            title = { Text("These data are not correct or not completed.\r\n" +
                    "Do you want to save anyway?") },
            shape = newRoundedShape,
            containerColor = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp)
    }

    // The top bar shows the logo and a back arrow. The back arrow leaves through onCancel without
    // opening the confirmation dialog, so edits are discarded.
    Scaffold(
        topBar =
        {
            TopAppBar(
                title = {
                    Image(
                        painter = painterResource(id = R.drawable.middle_design),
                        modifier = Modifier.defaultMinSize(),
                        contentDescription = "Logo"
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                           onCancel()
                        }, content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Localized description",
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    scrolledContainerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // The scaffold's innerPadding is applied first so the content clears the top bar. The
        // extra 16dp inset is added after it.
        innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            CustomOutlinedTextFieldWithKeyBoardOptions(
                name.value,
                {
                    // This guard drops edits for the current-public-key signer. It works together
                    // with isEnabled, which turns the field off for the same case.
                    if (!isCurrentPublicKey) {
                        name.value = it
                    }
                },
                stringResource(id = R.string.name_of_signer),
                KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                KeyboardActions( onNext = { focusManager.moveFocus(FocusDirection.Down) } ),
                isEnabled = !isCurrentPublicKey
            )

            // The wrapping Column carries the click handling. Its onClick is empty, so a short tap
            // does nothing here, and only the long press acts.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    // A long press copies the signer address to the clipboard
                    .combinedClickable(
                        onClick = {},
                        onLongClick = {
                            if (address.value.isNotEmpty()) {
                                // This copies the address as currently shown, including unsaved
                                // edits, not the stored value. An empty address copies nothing and
                                // shows no toast.
                                clipboardManager.setText(AnnotatedString(address.value))
                                Toast
                                    .makeText(
                                        context,
                                        context.getString(R.string.copy_address),
                                        Toast.LENGTH_SHORT
                                    )
                                    .show()
                            }
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Unlike the name field, this edit callback has no isCurrentPublicKey check. That
                // check sits on the lock toggle instead, so the current-public-key signer's
                // address stays in its initial locked state.
                CustomOutlinedTextFieldWithLockIcon(
                    address.value,
                    { address.value = it },
                    stringResource(id = R.string.address_of_signer),
                    isLocked = isAddressLocked.value,
                    onLockClick = {
                        if (!isCurrentPublicKey) {
                            // Each tap flips the flag between locked and unlocked. The flag is
                            // passed back as isLocked on the next recomposition.
                            isAddressLocked.value = !isAddressLocked.value
                        }
                    },
                    KeyboardOptions(
                        imeAction = ImeAction.Next,
                    ),
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) } ),

                )
            }

            // The email field has no restrictions. Next moves focus down to the phone field.
            CustomOutlinedTextFieldWithKeyBoardOptions(
                email.value,
                { email.value = it },
                stringResource(id = R.string.email_of_signer),
                KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                )
            )

            // The phone field is the last field, so its IME action is Done rather than Next.
            CustomOutlinedTextFieldWithKeyBoardOptions(
                phone.value,
                { phone.value = it },
                stringResource(id = R.string.phone_of_signer),
                KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
                KeyboardActions(
                    onDone = {
                        isAlertShowed.value = true
                    }
                )
            )

            // The weighted spacer takes all leftover height in the Column. This pushes the Save
            // button to the bottom of the screen whatever the field heights are.
            Spacer(modifier = Modifier.weight(1f))

            // The button only shows the dialog and does not save by itself. Its height is kept
            // between 48dp and 64dp.
            ElevatedButton(
                onClick = { isAlertShowed.value = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp, max = 64.dp),
                shape = newRoundedShape,
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    disabledContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    disabledContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                ),

            ) {
                    Box {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .padding(8.dp)
                        )
                        {
                            // The explicit onSurface color replaces the button's onPrimary content
                            // color for this label.
                            Text(
                                "Save",
                                style = MaterialTheme.typography.titleLarge,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
            }
        }
    }
}
