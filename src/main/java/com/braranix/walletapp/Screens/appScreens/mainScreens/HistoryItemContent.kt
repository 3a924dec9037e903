package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.braranix.walletapp.AuxiliaryFunctions.Element.TXItem
import com.braranix.walletapp.DataBase.Entities.AllTX

/**
 * Every history entry must be an AllTX. Any other type makes the cast throw ClassCastException.
 * Compose cannot call a class as a composable function type, so the list's item lambda calls it.
 */
class HistoryItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val tx = items[index] as AllTX
        TXItem(tx)
    }
}
