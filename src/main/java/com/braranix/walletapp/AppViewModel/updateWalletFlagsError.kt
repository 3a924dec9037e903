/*
 * Shows a short toast on the view model's context saying the wallet flags update failed.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

internal suspend fun AppViewModel.updateWalletFlagsError() {
    Toast.makeText(context, "Error updating wallet flags", Toast.LENGTH_SHORT).show()
}
