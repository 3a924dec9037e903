package com.braranix.walletapp.AppViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Calls back on whichever dispatcher runs this block; no thread switch happens here.
 */
private class CreateNewWalletCompleteCoroutine(private val onComplete: () -> Unit)
 : suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        onComplete()
    }
}
