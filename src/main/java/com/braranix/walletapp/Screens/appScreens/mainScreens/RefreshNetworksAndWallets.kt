package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import com.braranix.walletapp.AppViewModel.AppViewModel

/**
 * Same steps as addNetworksAndRefreshWallets, minus adding networks first.
 */
private fun refreshNetworksAndWallets(viewModel: AppViewModel, context: Context) {
    viewModel.refreshNetworks()
    viewModel.refreshWallets(context, viewModel::filterWallets)
}
