/*
 * Builds a callback that hides a dialog by setting the shared showDialog state to false. Calling
 * it while the dialog is already hidden changes nothing.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.runtime.MutableState

private class DismissDialogAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}

internal fun CreateWalletDismissLambda(showDialog: MutableState<Boolean>): () -> Unit = DismissDialogAction(showDialog)
