package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * A null exception message renders as "null"; invoke on the main dispatcher.
 */
private class CreateTransactionErrorCoroutine(private val context: Context,private val  e:Exception)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, "Transaction Error: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
