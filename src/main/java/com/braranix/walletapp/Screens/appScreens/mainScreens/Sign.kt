/*
 * Lists the transactions still waiting for a decision and puts each sign or reject behind a PIN or
 * password check. Sign owns the shared state: whether the auth sheet and the reject-reason dialog
 * are visible, the typed reason, and the pending AuthAction that records which transaction was
 * tapped and whether it is a sign. TXScreens filters and orders the view model's transactions and
 * hands each row's unid back through the two click callbacks. AuthDialog verifies the user and
 * then calls back into Sign, which either signs right away or opens the reject dialog, whose
 * confirm button sends the rejection. The parent is told through onAuthDialogVisibilityChanged
 * whenever the sheet or the reject dialog shows or hides.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.AuthMethod
import com.braranix.walletapp.AuxiliaryFunctions.Element.PasswordInputField
import com.braranix.walletapp.AuxiliaryFunctions.Element.SignItem
import com.braranix.walletapp.AuxiliaryFunctions.Functions.verifyPin
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.R
import com.braranix.walletapp.Screens.registrationScreens.PinLockAppScreen
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Screen entry point; onAuthDialogVisibilityChanged receives true while either the auth sheet or
 * the reject dialog is on screen and false once both are gone.
 */
@Composable
fun Sign(
    viewModel: AppViewModel,
    onAuthDialogVisibilityChanged: (Boolean) -> Unit = {} // Callback для уведомления о изменении видимости диалога аутентификации
) {
    val context = LocalContext.current
    // Controls AuthDialog, which gets this same MutableState and sets it to false itself on
    // success, back press or close.
    val showAuthSheet = remember { mutableStateOf(false) }
    val showRejectDialog = remember { mutableStateOf(false) }
    val rejectReason = remember { mutableStateOf("") }

    // Holds the transaction chosen by the last sign or reject tap; the reject path keeps it after
    // authentication so the confirm button can still read its unid.
    val currentAuthAction = remember { mutableStateOf<AuthAction?>(null) }
    // Gates the visibility effect above; the click handlers clear it and set it again around their
    // own explicit notification.
    val needNotifyVisibilityChange = remember { mutableStateOf(true) }

    // Уведомляем, когда showAuthSheet изменяется
    LaunchedEffect(showAuthSheet.value) {
        // This also fires on entry with false, because the first run of the effect sees the sheet
        // hidden. The reject path opens its reason dialog as the sheet hides, so that counts too.
        if (needNotifyVisibilityChange.value) {
            onAuthDialogVisibilityChanged(showAuthSheet.value || showRejectDialog.value)
        }
    }

    // Запрашиваем список транзакций для подписания
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the pending list is requested once each time this screen enters
        // composition, not on every recomposition.
        viewModel.needSignTX(context) {
            Log.d("needSignTX", "Обновление списка транзакций в Sign")
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Tells the parent first, then stores an action that signs this unid, and only then shows
        // the sheet, so AuthDialog is drawn with a non-null action.
        val onSignClick: (String) -> Unit = remember(viewModel, onAuthDialogVisibilityChanged) {
            { txUnid ->
                needNotifyVisibilityChange.value = false
                onAuthDialogVisibilityChanged(true) // Явно уведомляем об изменении на true
                currentAuthAction.value = AuthAction(
                    { viewModel.signTransaction(txUnid) },
                    txUnid,
                    true
                )
                needNotifyVisibilityChange.value = true // Включаем уведомление обратно
                showAuthSheet.value = true
            }
        }

        // Same sequence as signing, but the stored action only opens the reason dialog; the
        // rejection is sent later from that dialog's confirm button.
        val onRejectClick: (String) -> Unit = remember(onAuthDialogVisibilityChanged) {
            { txUnid ->
                needNotifyVisibilityChange.value = false
                onAuthDialogVisibilityChanged(true) // Явно уведомляем об изменении на true
                currentAuthAction.value = AuthAction(
                    { showRejectDialog.value = true },
                    txUnid,
                    false
                )
                needNotifyVisibilityChange.value = true // Включаем уведомление обратно
                showAuthSheet.value = true
            }
        }

        TXScreens(viewModel, onSignClick = onSignClick, onRejectClick = onRejectClick)

        if (showRejectDialog.value) {
            // Closing the dialog from outside reports false to the parent only when the auth sheet
            // is also hidden, so an open sheet is never reported as closed.
            val onDismissRequest: () -> Unit = remember(onAuthDialogVisibilityChanged) {
                {
                    showRejectDialog.value = false
                    if (!showAuthSheet.value) { // Уведомляем только если showAuthSheet тоже ложный
                        onAuthDialogVisibilityChanged(false)
                    }
                }
            }
            AlertDialog(
                onDismissRequest = onDismissRequest,
                confirmButton = {
                    val onConfirm: () -> Unit = remember(viewModel, onAuthDialogVisibilityChanged) {
                        {
                            showRejectDialog.value = false
                            // Reads the unid saved at reject time; if the action was cleared, no
                            // rejection is sent, but the dialog still closes and the reason is
                            // wiped.
                            currentAuthAction.value?.txUnid?.let { txUnid ->
                                viewModel.rejectTransaction(txUnid, rejectReason.value)
                            }
                            // Clears the reason so the next rejection starts with an empty field.
                            rejectReason.value = ""
                            if (!showAuthSheet.value) {
                                onAuthDialogVisibilityChanged(false)
                            }
                        }
                    }
                    Button(onClick = onConfirm) { Text(stringResource(R.string.apply)) }
                },
                dismissButton = {
                    val onCancel: () -> Unit = remember(onAuthDialogVisibilityChanged) {
                        {
                            showRejectDialog.value = false
                            rejectReason.value = ""
                            if (!showAuthSheet.value) {
                                onAuthDialogVisibilityChanged(false)
                            }
                        }
                    }
                    Button(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
                },
                title = { Text(stringResource(R.string.reason_for_not_signing)) },
                text = {
                    val onValueChange: (String) -> Unit = remember {
                        { value -> rejectReason.value = value }
                    }
                    OutlinedTextField(
                        value = rejectReason.value,
                        onValueChange = onValueChange,
                        placeholder = { Text(text = stringResource(R.string.reason_for_not_signing)) },
                        singleLine = true,
                        maxLines = 1,
                        shape = newRoundedShape,
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            focusedLabelColor = MaterialTheme.colorScheme.primary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedLabelColor = MaterialTheme.colorScheme.onBackground,
                            cursorColor = MaterialTheme.colorScheme.primary
                        )
                    )
                }
            )
        }

        // Both conditions are needed: after a successful sign the action is nulled, which removes
        // AuthDialog from composition even before the sheet flag is read again.
        if (showAuthSheet.value && currentAuthAction.value != null) {
            val onAuthenticated: () -> Unit = remember {
                {
                    // By this point AuthDialog has already set the sheet flag to false. For a
                    // reject, the action then sets showRejectDialog to true, so the reason dialog
                    // replaces the sheet in the same frame.
                    currentAuthAction.value?.action?.invoke()
                    // Only a sign clears the action. A reject keeps it, e.g. a reject tapped on
                    // unid "A" leaves "A" stored until the confirm button passes it to
                    // rejectTransaction.
                    val isSign = currentAuthAction.value?.isSign ?: false
                    if (isSign) {
                        showAuthSheet.value = false
                        currentAuthAction.value = null
                    }
                }
            }
            AuthDialog(
                showAuthDialog = showAuthSheet,
                onAuthenticated = onAuthenticated,
                viewModel = viewModel
            )
        }
    }
}

/**
 * Recomputes the filtered list on every recomposition from the latest allTX value, with an empty
 * list until the LiveData first emits.
 */
@Composable
fun TXScreens(
    viewModel: AppViewModel,
    onSignClick: (String) -> Unit,
    onRejectClick: (String) -> Unit
) {
    val allTransactions by viewModel.allTX.observeAsState(emptyList())
    // Keeps only status 0 entries whose unid is not the literal text "null", with the largest
    // init_ts first; for values 5, 9 and 7 the rows come out 9, 7, 5.
    val filteredSortedTransactions = allTransactions
        .filter { it.status == 0 && it.unid != "null" }
        .sortedByDescending { it.init_ts }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        if (filteredSortedTransactions.isNotEmpty()) {
            items(filteredSortedTransactions) { transaction ->
                SignItem(
                    transaction,
                    { onSignClick(transaction.unid) },
                    { onRejectClick(transaction.unid) }
                )
            }
        } else {
            // With no matching transactions, a single centred message row is shown in place of the
            // list.
            item {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.no_transactions_to_sign),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * Shows the PIN or password entry while showAuthDialog is true and runs onAuthenticated only after
 * a correct entry; a wrong entry shows a toast and leaves the dialog open.
 */
@Composable
fun AuthDialog(
    showAuthDialog: MutableState<Boolean>,
    onAuthenticated: () -> Unit,
    viewModel: AppViewModel
) {
    val context = LocalContext.current
    // Built again on every recomposition, so the password callback below, which uses it as a
    // remember key, is rebuilt each time too.
    val passwordHelper = PasswordStorageHelper(context)
    val coroutineScope = rememberCoroutineScope()
    // Until the LiveData emits, the PIN screen is shown by default.
    val authMethod by viewModel.authMethod.observeAsState(initial = AuthMethod.PINCODE)
    // Hides the input as soon as a check passes, even before the caller reacts; the effect at the
    // bottom resets it when the dialog closes.
    val isAuthenticated = remember { mutableStateOf(false) }

    // Back is intercepted only while the dialog is visible. It closes the dialog without calling
    // onAuthenticated, so nothing is signed or rejected.
    BackHandler(
        enabled = showAuthDialog.value,
        onBack = {
            Log.d("oWallet", "Нажата кнопка Назад в диалоге аутентификации")
            showAuthDialog.value = false
        }
    )

    if (showAuthDialog.value && !isAuthenticated.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                when (authMethod) {
                    AuthMethod.PINCODE -> {
                        // Success marks the dialog authenticated and hides it before calling
                        // onAuthenticated, so the callback already sees the sheet flag as false.
                        val onPinEntered: (String) -> Unit = remember(context, showAuthDialog, onAuthenticated) {
                            { pin ->
                                if (verifyPin(context, pin)) {
                                    isAuthenticated.value = true
                                    showAuthDialog.value = false
                                    onAuthenticated()
                                } else {
                                    Toast.makeText(context, context.getString(R.string.incorrect_pin), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        // The PIN screen's close path hides the dialog and skips onAuthenticated,
                        // like the back button.
                        val onAuthClose: () -> Unit = remember(showAuthDialog, onAuthenticated) {
                            {
                                showAuthDialog.value = false
                            }
                        }
                        PinLockAppScreen(
                            onPinEntered,
                            onAuthClose
                        )
                    }
                    AuthMethod.PASSWORD -> {
                        // Compares the entry with the password stored under the "MyPassword" key;
                        // on a match it takes the same steps, in the same order, as the PIN path.
                        val onPasswordEntered: (String) -> Unit = remember(passwordHelper, showAuthDialog, onAuthenticated, context) {
                            { password ->
                                val savedPassword = passwordHelper.getPassword("MyPassword")
                                if (password == savedPassword) {
                                    isAuthenticated.value = true
                                    showAuthDialog.value = false
                                    onAuthenticated()
                                } else {
                                    Toast.makeText(context, context.getString(R.string.incorrect_pass), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        PasswordInputField(
                            onPasswordEntered
                        )
                    }
                }
            }
        }
    }

    // Resets the authenticated flag whenever the dialog is hidden, so the next opening shows the
    // input again instead of a blank screen.
    LaunchedEffect(showAuthDialog.value) {
        if (!showAuthDialog.value) {
            isAuthenticated.value = false
        }
    }
}
