/*
 * Hosts the send form for the selected wallet and token. All of the form's state lives here and is
 * handed to SendingScreenTransactionItem, which fills the one lazy item. The same states open and
 * close the dialog and sheets below: the info dialog can switch auto-exchange on, and the QR sheet
 * and the address-book sheet each write the recipient into addressState and then close. For USDT,
 * the TRX balance is loaded whenever the wallet or token changes. With no wallet or token, only a
 * message is shown.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.R

/** Decimal places of a token's amount, by token name; others get 6. */
internal val TOKEN_DECIMALS = mapOf("TRX" to 6, "USDT" to 6, "BTC" to 8, "ETH" to 18)

/**
 * Last page of the send flow: the form for the picked wallet and token, with the recipient's QR
 * and address-book sheets and the auto-exchange info dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionScreen(
    viewModel: AppViewModel,
    selectedToken: Balans?,
    address: String,
    onNextClick: () -> Unit
) {
    val context = LocalContext.current
    val wallet by viewModel.selectedWallet.observeAsState()
    // Seeded from the address argument once; a later change of that argument is not picked up,
    // while QR and address-book picks overwrite it.
    val addressState = remember { mutableStateOf(address) }
    val openQRBottomSheetState = remember { mutableStateOf(false) }
    val openWalletAddressesBottomSheetState = remember { mutableStateOf(false) }
    val amountState = remember { mutableStateOf("") }
    // Stays 0.0 for any token other than USDT, since only that case loads it.
    val trxBalanceState = remember { mutableDoubleStateOf(0.0) }
    val showInfoDialogState = remember { mutableStateOf(false) }
    val useAutoExchangeState = remember { mutableStateOf(false) }
    val paymentPurposeState = remember { mutableStateOf("") }
    // Copied to a local val so the null check below can smart-cast it; a delegated property cannot
    // be smart-cast.
    val currentWallet = wallet
    // Every remembered state is created above this return, so their slots stay the same whether or
    // not the form is shown.
    if (currentWallet == null || selectedToken == null) {
        Text(stringResource(R.string.no_wallet_or_token), color = MaterialTheme.colorScheme.onSurface)
        return
    }
    // The fee of a USDT transfer is paid in TRX; the form offers auto-exchange when it runs low.
    LaunchedEffect(currentWallet, selectedToken) {
        // Keyed on wallet and token, so picking another wallet or token reloads the balance inside
        // the effect's coroutine.
        if (selectedToken.name == "USDT") trxBalanceState.doubleValue = viewModel.getTrxBalance(currentWallet.addr, currentWallet.network)
    }
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            // The form gets the state holders, not their values, so it writes the same states that
            // the dialog and sheets read; invoke(this) runs it in this item's scope.
            SendingScreenTransactionItem(
                currentWallet, selectedToken.amount, selectedToken, viewModel, context, onNextClick, addressState,
                openQRBottomSheetState, openWalletAddressesBottomSheetState, amountState, trxBalanceState,
                showInfoDialogState, useAutoExchangeState, paymentPurposeState
            ).invoke(this)
        }
    }
    // Accept turns auto-exchange on and closes the dialog; cancel and dismiss only close it and
    // keep the earlier choice.
    if (showInfoDialogState.value) {
        AlertDialog(
            onDismissRequest = { showInfoDialogState.value = false },
            confirmButton = {
                TextButton(onClick = { useAutoExchangeState.value = true; showInfoDialogState.value = false },
                    content = ComposableSingletonsSendingScreen.acceptText)
            },
            dismissButton = {
                TextButton(onClick = { showInfoDialogState.value = false }, content = ComposableSingletonsSendingScreen.cancelText)
            },
            title = { Text(stringResource(R.string.exchange_explain)) },
            text = { Text(stringResource(R.string.agree_autoexchange)) }
        )
    }
    if (openQRBottomSheetState.value) {
        ModalBottomSheet(onDismissRequest = { openQRBottomSheetState.value = false }) {
            QrScreen { addressState.value = it; openQRBottomSheetState.value = false }
        }
    }
    if (openWalletAddressesBottomSheetState.value) {
        ModalBottomSheet(onDismissRequest = { openWalletAddressesBottomSheetState.value = false }) {
            // The sheet leaves composition when closed, so each opening starts a new collection of
            // getAllAddresses, beginning from an empty list.
            val addresses by remember { viewModel.repository.getAllAddresses() }.collectAsState(emptyList())
            val onWalletAddressClick: (String) -> Unit = {
                addressState.value = it
                openWalletAddressesBottomSheetState.value = false
            }
            // Keys join owner, chain and token, e.g. "Main|TRON|USDT"; the content type is null
            // for every row.
            LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The key is the entity's primary key, so it is unique in the list.
                items(
                    addresses.size,
                    WalletAddressesKeyLookup({ "${it.ownerName}|${it.blockchain}|${it.token}" }, addresses),
                    WalletAddressesContentTypeLookup(WalletAddressesDefaultContentType, addresses)
                ) { index ->
                    with(WalletAddressItemContent(addresses, viewModel, onWalletAddressClick)) { Content(index) }
                }
                // "+" puts the typed recipient into the address book.
                item { with(AddSignerItem { viewModel.addNewAddressFromQR(addressState.value) }) { Content() } }
            }
        }
    }
}
