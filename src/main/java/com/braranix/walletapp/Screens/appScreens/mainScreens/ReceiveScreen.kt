package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.QuestionWithIcon
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Receive: pick one of my wallets and show its address as a QR code, to copy or share. With no
 * wallet, onShareClick leads to creating one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceiveScreen(viewModel: AppViewModel, onShareClick: () -> Unit, onBack: () -> Unit) {
    val wallets by viewModel.filteredWallets.observeAsState(emptyList())
    var selected by remember { mutableStateOf<Wallets?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsReceiveScreen.title,
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsReceiveScreen.backIcon) }
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                ComposableSingletonsReceiveScreen.chooseWalletPrompt()
                QuestionWithIcon()
            }
            selected?.let { item { AddressQrCard(it.addr) } }
            if (wallets.isEmpty()) item { Button(onClick = onShareClick, shape = newRoundedShape) { ComposableSingletonsReceiveScreen.createWalletLabel() } }
            items(wallets, key = { it.addr }) { wallet ->
                Card(onClick = { selected = wallet }, shape = newRoundedShape, modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(wallet.name, fontWeight = FontWeight.SemiBold)
                        Text(wallet.addr, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

@Composable
internal fun ReceiveScreenTitle() {
    Text(stringResource(R.string.action_receive))
}

@Composable
internal fun ReceiveScreenChooseWalletPrompt() {
    Text(
        stringResource(R.string.choose_an_offline_wallet_to_store_the_received_cryptocurrency),
        color = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
internal fun ReceiveScreenCreateWalletLabel() {
    Text(stringResource(R.string.create_wallet))
}
