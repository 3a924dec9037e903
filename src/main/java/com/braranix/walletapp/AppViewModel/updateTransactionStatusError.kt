/*
 * Shows a short toast on the view model's context saying the transaction status update failed.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

internal suspend fun AppViewModel.updateTransactionStatusError() {
    Toast.makeText(context, "Error updating transaction status", Toast.LENGTH_SHORT).show()
}
