/*
 * Shows a short, fixed signer-insert error Toast using the view model's context.
 */
package com.braranix.walletapp.AppViewModel

import android.widget.Toast

suspend fun AppViewModel.showInsertSignerError() {
    Toast.makeText(context, "Error inserting signer", Toast.LENGTH_SHORT).show()
}
