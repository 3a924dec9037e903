/*
 * Shows allTX, filtered by a token and by a completed-only switch, sorted by init_ts with the
 * newest first. The token chip opens a bottom sheet whose rows set selectedToken, and the
 * completed chip writes completedOnly. Both are Compose state, so any change recomposes the screen
 * and the filter runs again. The sheet lists "" for all tokens, then each token found in the
 * transactions once.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.SearchBarTXCompletedCardItem
import com.braranix.walletapp.AuxiliaryFunctions.Element.SearchBarTXTokenCardItem
import com.braranix.walletapp.R

/**
 * Transaction history of my wallets, newest first, with two filter chips: a token (picked in a
 * bottom sheet; "" is all tokens) and completed only (status 1).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TxHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val allTransactions by viewModel.allTX.observeAsState(emptyList())
    // Shared by the token chip and the sheet rows, which launch the hide animation on it.
    val coroutineScope = rememberCoroutineScope()
    val tokenBottomSheetState = rememberModalBottomSheetState()
    val openTokenBottomSheet = remember { mutableStateOf(false) }
    val selectedToken = remember { mutableStateOf("") }
    val completedOnly = remember { mutableStateOf(false) }
    // Runs needSignTX once on entry with an empty callback.
    LaunchedEffect(Unit) { viewModel.needSignTX(context) {} }
    // Both conditions must hold: token "USDT" with completedOnly on keeps only USDT rows with
    // status 1, while "" with it off keeps every row.
    val shown = allTransactions
        .filter { (selectedToken.value.isEmpty() || it.token == selectedToken.value) && (!completedOnly.value || it.status == 1) }
        .sortedByDescending { it.init_ts }
    Scaffold(
        topBar = { BackTopBar(stringResource(R.string.action_tx_history), onBack) },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(Modifier.fillMaxSize().padding(innerPadding)) {
            item {
                LazyRow(Modifier.padding(8.dp)) {
                    item { SearchBarTXTokenCardItem(coroutineScope, tokenBottomSheetState, openTokenBottomSheet, selectedToken) }
                    // the chip writes completedOnly itself, and the list reads it
                    item { SearchBarTXCompletedCardItem({}, completedOnly) }
                }
            }
            historyItems(shown)
        }
    }
    if (openTokenBottomSheet.value) {
        // The rows are "" followed by the distinct tokens in first-seen order, so the choices
        // follow the loaded transactions.
        ModalBottomSheet(onDismissRequest = { openTokenBottomSheet.value = false }, sheetState = tokenBottomSheetState) {
            (listOf("") + allTransactions.map { it.token }.distinct()).forEach { token ->
                Text(
                    token.ifEmpty { stringResource(R.string.all_tokens) },
                    Modifier.fillMaxWidth().clickable {
                        // The pick is set before the sheet closes, so the list is already filtered
                        // while the sheet slides away.
                        selectedToken.value = token
                        // The flag is cleared only once the hide finishes or is cancelled, so the
                        // sheet animates out before it leaves composition.
                        coroutineScope.launch { tokenBottomSheetState.hide() }.invokeOnCompletion { openTokenBottomSheet.value = false }
                    }.padding(16.dp)
                )
            }
        }
    }
}
