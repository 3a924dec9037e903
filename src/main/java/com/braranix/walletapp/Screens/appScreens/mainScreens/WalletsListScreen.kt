/*
 * Shows the wallets passed in by the caller as tappable cards under a "show hidden" toggle, or
 * swaps the whole list for one wallet's details. The screen does not filter by the toggle itself;
 * it only reports each change to viewModel, and the wallets arrive already chosen. Tapping a card
 * selects that wallet on viewModel before handing it to onWalletClick, while the info button only
 * sets local state.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * First page of the send flow: the filtered wallets. A tap picks the wallet for sending; the info
 * button opens its details, where it can be hidden or shown.
 */
@Composable
fun WalletsListScreen(
    viewModel: AppViewModel,
    onCreateClick: () -> Unit,
    onWalletClick: (Wallets) -> Unit,
    wallets: List<Wallets>
) {
    // Non-null means the detail page replaces the whole list. It is held by remember alone, so it
    // is not kept when the activity is recreated.
    var detailWallet by remember { mutableStateOf<Wallets?>(null) }
    detailWallet?.let {
        // Its close callback clears the state, so the next recomposition draws the list again.
        WalletDetailScreen(it, viewModel) { detailWallet = null }
        // Returning here drops everything below from the composition, so showHidden's remembered
        // value is forgotten and read again from viewModel.showHidden when the list returns.
        return
    }
    // A local copy makes the checkbox redraw at once; viewModel.showHidden only seeds it.
    var showHidden by remember { mutableStateOf(viewModel.showHidden) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The toggle row is the first item and is shown even when there are no wallets.
        item {
            // The whole row is the checkbox, so its label toggles it too and is its name for screen readers.
            Row(
                modifier = Modifier.fillMaxWidth().toggleable(
                    value = showHidden,
                    role = Role.Checkbox,
                    onValueChange = { showHidden = it; viewModel.updateShowHidden(it) }
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // without a click of its own the checkbox drops its 48 dp box: keep the size it had
                Checkbox(checked = showHidden, onCheckedChange = null, modifier = Modifier.minimumInteractiveComponentSize())
                Text(stringResource(R.string.show_hidden_wallets), color = MaterialTheme.colorScheme.onSurface)
            }
        }
        // When there are no wallets, the message and the create button share one item under the
        // toggle row.
        if (wallets.isEmpty()) item {
            Text(stringResource(R.string.no_wallets), color = MaterialTheme.colorScheme.onSurface)
            CustomButton(R.string.create_wallet, onCreateClick, true)
        }
        // Addresses must be unique in the list, since LazyColumn rejects duplicate keys; keying by
        // address also keeps each card's state with its wallet as the list changes.
        items(wallets, key = { it.addr }) { wallet ->
            Card(
                onClick = { viewModel.setSelectedWallet(wallet); onWalletClick(wallet) },
                shape = newRoundedShape,
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The weight gives the text all the width the info button leaves, so the
                    // button keeps its size however long the address is.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(wallet.name, fontWeight = FontWeight.SemiBold)
                        Text(wallet.addr, fontSize = 12.sp)
                    }
                    // The inner button takes the tap, so the card's select-and-navigate click does
                    // not run.
                    IconButton(onClick = { detailWallet = wallet }) {
                        Icon(Icons.Filled.Info, contentDescription = stringResource(R.string.wallet_info))
                    }
                }
            }
        }
    }
}
