/*
 * Renders one entry of a fixed address list as a lazy list item.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.WalletAddress

class WalletAddressItemContent ( private val items: List<WalletAddress>,  private val viewModel: AppViewModel,  private val onWalletAddressClick: Function1<String, Unit> ) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws, so the item count given to the lazy list must equal
        // items.size.
        val address = items.get(index)
        // A click passes on only the address string, not the whole entity.
        WalletAddressItem(address = address, viewModel = viewModel, onClickEvent = { onWalletAddressClick(address.address) })
    }

}
