package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a fixed Toast; callers must invoke this on the main dispatcher.
 */
private class CreateTransactionEmptyAnswerCoroutine(private val context: Context)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, "Error. Server answer is EMPTY", Toast.LENGTH_SHORT).show()
    }
}
