package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

private class CreateNewWalletErrorCoroutine(private val context: Context, private val onComplete: () -> Unit)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, "Error creating new wallet", Toast.LENGTH_SHORT).show()
        // Completion fires on failure too, after the Toast; callers must invoke on main.
        onComplete()
    }
}
