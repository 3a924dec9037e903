/*
 * Shows a short toast on the view model's context saying the transaction reject reason update
 * failed.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

internal suspend fun AppViewModel.updateTransactionRejectReasonError() {
    Toast.makeText(context, "Error updating transaction reject reason", Toast.LENGTH_SHORT).show()
}
