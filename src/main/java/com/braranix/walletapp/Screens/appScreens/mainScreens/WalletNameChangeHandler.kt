/*
 * Writes each new wallet name straight into the shared state, replacing the previous text.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.runtime.MutableState

private class WalletNameChangeHandler(private val walletNameText: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        walletNameText.value = it
    }
}
