/*
 * Adds networks through the view model, refreshes the network list, then refreshes wallets,
 * passing filterWallets along.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import com.braranix.walletapp.AppViewModel.AppViewModel

internal fun homeNetworkEmpty(viewModel: AppViewModel, context: Context) {
    viewModel.addNetworks(context)
    viewModel.refreshNetworks()
    viewModel.refreshWallets(context, viewModel::filterWallets)
}
