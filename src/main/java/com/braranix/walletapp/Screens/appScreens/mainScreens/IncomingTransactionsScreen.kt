/*
 * Does two separate jobs whenever the wallet list changes. A launched effect fetches each wallet's
 * new transfers and inserts them. A flow built from one DAO query per wallet merges the stored
 * rows and sorts them by timestamp. The list draws only from that flow, so rows appear as the
 * inserts land, without waiting for all wallets to be fetched.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Functions.formatTimestamp
import com.braranix.walletapp.DataBase.DAO.IncomingTransactionDao
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * AppActivity's screen 15: the transfers into my wallets, newest first. On entry, each wallet's
 * transfers newer than the last stored one are fetched from the explorer and stored in [dao];
 * the list shows what [dao] holds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IncomingTransactionsScreen(viewModel: AppViewModel, dao: IncomingTransactionDao, onBack: () -> Unit) {
    // Starts as an empty list until the LiveData delivers, so the first run of both the effect and
    // the flow sees no wallets.
    val wallets by viewModel.filteredWallets.observeAsState(emptyList())
    // Restarts whenever the wallet list changes, cancelling a fetch loop that is still running.
    LaunchedEffect(wallets) {
        // Fetches wallet by wallet in sequence. A failure is logged, and the loop moves on to the
        // next wallet.
        wallets.forEach { wallet ->
            try {
                // The last stored timestamp becomes since. Null means fetch everything, and
                // wallets outside 5000 and 5010 yield an empty list to insert.
                dao.insertTransactions(fetchIncomingTransactions(wallet, dao.getLastUpdateTimestamp(wallet.addr)))
            } catch (e: Exception) {
                Log.e("IncomingTransactions", "Fetch failed for ${wallet.addr}", e)
            }
        }
    }
    // Rebuilt only when the wallet list changes. With no wallets, combine would have no flow to
    // emit from, so flowOf supplies the empty list instead.
    val flow = remember(wallets) {
        if (wallets.isEmpty()) flowOf(emptyList())
        else combine(wallets.map { dao.getTransactionsForWallet(it.addr) }) { lists -> lists.flatMap { it }.sortedByDescending { it.timestamp } }
    }
    // Starts empty until the combined flow first emits.
    val transactions by flow.collectAsState(emptyList())

    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(stringResource(R.string.action_incoming_transaction)) },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") } }
        )
        // Also shown while the first fetch is still running, above the list.
        if (transactions.isEmpty()) {
            Text(stringResource(R.string.no_incoming_transactions), Modifier.padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // txHash is the lazy-list key, so two rows with the same hash in the merged list would
            // collide.
            items(transactions, key = { it.txHash }) { tx ->
                Card(Modifier.fillMaxWidth().padding(vertical = 4.dp), shape = newRoundedShape) {
                    Column(Modifier.padding(12.dp)) {
                        // The amount is already a decimal string scaled to 6 places by the fetch,
                        // so only a plus sign is added.
                        Text("+${tx.amount} ${tx.tokenSymbol}", style = MaterialTheme.typography.titleMedium)
                        Text(tx.fromAddress, style = MaterialTheme.typography.bodySmall)
                        // Milliseconds become seconds as an Int; for example 5000 ms becomes 5.
                        Text(formatTimestamp((tx.timestamp / 1000).toInt()), style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
