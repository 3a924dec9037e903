/*
 * Shows a short, fixed wallet-address-insert error Toast using the view model's context.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

suspend fun AppViewModel.showInsertWalletAddressError() {
    Toast.makeText(context, "Error inserting wallet address", Toast.LENGTH_SHORT).show()
}
