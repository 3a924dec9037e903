package com.braranix.walletapp.AppViewModel

import android.widget.Toast

/**
 * The error of filterWallets, modelled on FilterWalletsByNameErrorCoroutine; call it on main.
 */
internal fun showFilterWalletsError(model: AppViewModel) {
    Toast.makeText(model.context, "Error filtering wallets", Toast.LENGTH_SHORT).show()
}
