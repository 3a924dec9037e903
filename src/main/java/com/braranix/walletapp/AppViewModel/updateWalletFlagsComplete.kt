/*
 * Calls the given onComplete callback directly and does nothing else.
 */
package com.braranix.walletapp.AppViewModel

internal suspend fun AppViewModel.updateWalletFlagsComplete(onComplete: () -> Unit) {
    onComplete()
}
