package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a coroutine block; Toast requires the main dispatcher to invoke it.
 */
private class CreateNewWalletNoPasswordCoroutine(private val context: Context)
:suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, "No password!", Toast.LENGTH_SHORT).show()
    }
}
