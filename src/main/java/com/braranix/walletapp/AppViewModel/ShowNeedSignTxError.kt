/*
 * Shows a short transaction-error Toast with the given context, then calls onComplete so the
 * caller can finish its flow.
 */
package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast

suspend fun AppViewModel.showNeedSignTxError(context: Context, onComplete: () -> Unit) {
    Toast.makeText(context, "Error fetching or processing transactions", Toast.LENGTH_SHORT).show()
    onComplete()
}
