/*
 * Draws one WalletAddress as a clickable card: a tap runs onClickEvent, and the bin deletes the
 * entry through the repository in a coroutine. Empty fields in the text either fall back to a
 * label or fold away.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.WalletAddress
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape
import kotlinx.coroutines.launch

/** One address-book row: owner, address, token and chain; a tap picks it, the bin deletes it. */
@Composable
fun WalletAddressItem(address: WalletAddress, viewModel: AppViewModel, onClickEvent: () -> Unit) {
    // Scoped to this row's composition, so a delete that is still running is cancelled if the row
    // leaves the screen.
    val scope = rememberCoroutineScope()
    Card(onClick = onClickEvent, shape = newRoundedShape, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // An entry with no owner name shows the new-address label.
                Text(address.ownerName.ifEmpty { stringResource(R.string.new_wallet_address) }, fontWeight = FontWeight.SemiBold)
                Text(address.address, fontSize = 12.sp)
                // trim drops the space when one part is empty: token "" with chain "TRON" gives
                // "TRON".
                Text("${address.token} ${address.blockchain}".trim(), fontSize = 12.sp)
            }
            // The button takes the tap, so deleting does not also run the card's onClickEvent.
            IconButton(onClick = { scope.launch { viewModel.repository.deleteWalletAddress(address) } }) {
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.remove_item))
            }
        }
    }
}
