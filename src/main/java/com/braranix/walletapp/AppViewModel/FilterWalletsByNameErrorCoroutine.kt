/*
 * Shows a short toast on the view model's context reporting that filtering wallets by name failed.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

class FilterWalletsByNameErrorCoroutine(private val model: AppViewModel) {
    suspend fun run() {
        Toast.makeText(
            model.context,
            "Error filtering wallets by name",
            Toast.LENGTH_SHORT
        ).show()
    }
}
