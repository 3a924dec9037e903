package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.BalanceRow
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/** Second page of the send flow: the balances held by the picked wallet; a tap picks the token. */
@Composable
fun SelectTokenScreen(
    viewModel: AppViewModel,
    selectedWalletAddress: String,
    onTokenSelected: (Balans) -> Unit
) {
    val tokens by remember(selectedWalletAddress) { viewModel.repository.balansForOwner(selectedWalletAddress) }
        .observeAsState(emptyList())
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (tokens.isEmpty()) item { Text(stringResource(R.string.you_have_not_assets), color = MaterialTheme.colorScheme.onSurface) }
        items(tokens) { token ->
            Card(
                onClick = { viewModel.setSelectedToken(token); onTokenSelected(token) },
                shape = newRoundedShape,
                modifier = Modifier.fillMaxWidth()
            ) {
                BalanceRow(token.name, token.amount)
            }
        }
    }
}
