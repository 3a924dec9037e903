/*
 * Shows a short toast with the view model's context reporting a signer-address failure.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

internal suspend fun AppViewModel.showSignerAddressError() {
    // toast error
    Toast.makeText(
        context,
        "Error retrieving signer address",
        Toast.LENGTH_SHORT
    ).show()
}
