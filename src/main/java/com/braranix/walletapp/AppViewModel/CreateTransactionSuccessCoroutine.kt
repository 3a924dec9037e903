package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import com.braranix.walletapp.R
import kotlinx.coroutines.CoroutineScope

/**
 * Text is a string resource, so it follows the locale; invoke on main.
 */
private class CreateTransactionSuccessCoroutine(private val context: Context)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(
            context,
            context.getString(R.string.tx_success), Toast.LENGTH_SHORT).show()
    }
}
