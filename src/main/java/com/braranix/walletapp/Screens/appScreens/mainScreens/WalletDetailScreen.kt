/*
 * Shows one wallet: its name in a top bar, its address with copy and explorer buttons, and a
 * button that toggles whether the wallet is hidden. Hidden is read from the first character of
 * myFlags. The button opens a confirm dialog whose yes calls setWalletVisibility with the opposite
 * value and then onBack. The explorer link comes from the view model's network list, matched by
 * network_id.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * A wallet's details: copy its address, open it in the network's explorer, and hide or show the
 * wallet (a leading '1' in myFlags), after confirming. onBack returns to the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletDetailScreen(wallet: Wallets, viewModel: AppViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    // Empty until the LiveData delivers, so the explorer button appears only after the networks
    // load.
    val networks by viewModel.networks.observeAsState(emptyList())
    // orEmpty covers both a network missing from the list and a null address_explorer; in either
    // case the explorer button is left out.
    val explorer = networks.find { it.network_id == wallet.network }?.address_explorer.orEmpty()
    // myFlags "10" makes the wallet hidden; "01" or "" does not.
    val hidden = wallet.myFlags.startsWith("1")
    // Tracks only whether the confirm dialog is open; it survives recomposition but not leaving
    // the screen.
    var showDialog by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(wallet.name) },
            navigationIcon = { IconButton(onClick = onBack, content = walletDetailBackIcon) },
            actions = walletDetailNoActions
        )
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = walletInfoHeading)
        Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(wallet.addr, modifier = Modifier.weight(1f), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface)
            IconButton(onClick = {
                clipboardManager.setText(AnnotatedString(wallet.addr))
                Toast.makeText(context, R.string.copytobuffer, Toast.LENGTH_SHORT).show()
            }, content = walletDetailCopyIcon)
            // The address is appended to the stored base as is, with no separator added between
            // them.
            if (explorer.isNotEmpty()) IconButton(onClick = { uriHandler.openUri(explorer + wallet.addr) }, content = walletDetailExplorerIcon)
        }
        // The note and the button label below both follow the same hidden flag.
        if (hidden) Text(stringResource(R.string.hidden_wallet), modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurface)
        Button(onClick = { showDialog = true }, shape = newRoundedShape, modifier = Modifier.padding(16.dp)) {
            Text(stringResource(if (hidden) R.string.show_wallet else R.string.disable_wallet))
        }
    }
    // hidden is captured when the dialog composes, so yes sends the opposite of what the screen
    // showed, and onBack leaves before the changed wallet would be drawn here.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = { Text(stringResource(R.string.hide_show)) },
            text = { Text(stringResource(if (hidden) R.string.do_you_not_hide else R.string.do_you_hide)) },
            confirmButton = {
                TextButton(onClick = { showDialog = false; viewModel.setWalletVisibility(wallet, !hidden); onBack() }) {
                    Text(stringResource(R.string.yes))
                }
            },
            dismissButton = { TextButton(onClick = { showDialog = false }) { Text(stringResource(R.string.no)) } }
        )
    }
}

/** Heading of the details. */
@Composable
internal fun WalletInfoHeading() {
    // Semibold 20 sp title in the surface's text colour.
    Text(stringResource(R.string.wallet_info), fontWeight = FontWeight.SemiBold, fontSize = 20.sp, color = MaterialTheme.colorScheme.onSurface)
}
