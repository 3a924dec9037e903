package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import com.braranix.walletapp.AppViewModel.AppViewModel

/**
 * Same steps as homeNetworkEmpty, minus adding networks first.
 */
internal fun homeNetworkFilled(viewModel: AppViewModel, context: Context) {
    viewModel.refreshNetworks()
    viewModel.refreshWallets(context, viewModel::filterWallets)
}
