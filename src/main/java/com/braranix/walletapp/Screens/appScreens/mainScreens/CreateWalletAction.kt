/*
 * Builds the click action that starts wallet creation from the values held in the wizard's shared
 * state holders. The action reads the network id and wallet name when it is tapped, not when it is
 * built, so later edits to those states are used. It passes the work to
 * AppViewModel.createNewWallet and hands on onCreateClick as the success callback.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.braranix.walletapp.AppViewModel.AppViewModel

private class CreateWalletAction(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onCreateClick: () -> Unit,
    private val finalEnabled: MutableState<Boolean>,
    private val selectedNetworkId: MutableState<Int?>,
    private val walletNameText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before createNewWallet is called, so it is already false when
        // creation starts.
        finalEnabled.value = false
        viewModel.createNewWallet(
            context,
            network = selectedNetworkId.value.toString(),
            walletName = walletNameText.value,
            onSuccess = onCreateClick
        )
    }
}

internal fun CreateWalletCreateLambda(
    viewModel: AppViewModel,
    context: Context,
    onCreateClick: () -> Unit,
    finalEnabled: MutableState<Boolean>,
    selectedNetworkId: MutableState<Int?>,
    walletNameText: MutableState<String>
): () -> Unit = CreateWalletAction(viewModel, context, onCreateClick, finalEnabled, selectedNetworkId, walletNameText)
