/*
 * Shows a short toast on the given Context saying wallet visibility could not be set.
 */
package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast

/**
 * Takes the Context as a parameter instead of extending AppViewModel.
 */
internal suspend fun visibilityWalletError(context: Context) {
    Toast.makeText(context, "Error setting wallet visibility", Toast.LENGTH_SHORT).show()
}
