/*
 * Shows a short toast with the view model's context reporting a failed TRX balance fetch.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

internal suspend fun AppViewModel.showTrxBalanceError() {
    // toast error
    Toast.makeText(
        context,
        "Error getting TRX balance",
        Toast.LENGTH_SHORT
    ).show()
}
