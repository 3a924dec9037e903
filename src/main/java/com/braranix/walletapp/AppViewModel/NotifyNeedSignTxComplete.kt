/*
 * Calls the onComplete callback at once and does nothing else.
 */
package com.braranix.walletapp.AppViewModel

suspend fun AppViewModel.notifyNeedSignTxComplete(onComplete: () -> Unit) {
    onComplete()
}
