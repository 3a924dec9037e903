/*
 * Builds the sign-history list from the view model's allTX. A transaction is kept when its status
 * is not 0 or when my address is among its signers, and the list is sorted by init_ts, newest
 * first. historyItems renders the rows inside a scaffold with a back bar and a button that calls
 * onSignClick.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr

/**
 * Sign history: the transactions of my wallets that I have signed or whose signing is over
 * (done, failed or rejected), newest first. The button starts a new transaction (onSignClick).
 */
@Composable
fun SignHistoryScreen(viewModel: AppViewModel, onSignClick: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // Starts from an empty list until the LiveData delivers, so the first frame shows no rows.
    val allTransactions by viewModel.allTX.observeAsState(emptyList())
    // Used in the filter below: signedEC "A,B" splits to ["A","B"], so myAddr "B" keeps a status-0
    // entry; the match is exact, so "A, B" would give " B" and not match.
    val myAddr = remember { GetMyAddr(context) }
    // Runs needSignTX once per entry into the screen, with an empty callback; the key Unit keeps
    // recompositions from running it again.
    LaunchedEffect(Unit) { viewModel.needSignTX(context) {} }
    // signedEC lists the addresses that have signed, comma-separated
    val history = allTransactions
        .filter { it.status != 0 || myAddr in it.signedEC.split(",") }
        .sortedByDescending { it.init_ts }
    Scaffold(
        topBar = { BackTopBar(stringResource(R.string.action_sign_history), onBack) },
        floatingActionButton = {
            FloatingActionButton(onClick = onSignClick) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.create_transaction))
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(Modifier.fillMaxSize().padding(innerPadding)) { historyItems(history) }
    }
}
