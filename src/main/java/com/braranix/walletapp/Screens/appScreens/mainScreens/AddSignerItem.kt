/*
 * Renders the add-signer card as one item of a lazy list; each tap on the card calls the callback
 * passed in at construction.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.braranix.walletapp.AuxiliaryFunctions.Element.AddSignerCard

internal class AddSignerItem(private val onAddWalletAddressClick: () -> Unit){


    @Composable
    fun LazyItemScope.Content() {
        AddSignerCard(onClick = { onAddWalletAddressClick() })
    }
}
