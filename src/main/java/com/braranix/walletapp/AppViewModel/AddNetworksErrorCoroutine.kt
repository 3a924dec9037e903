package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a Toast, so this block must run on the main dispatcher.
 */
private class AddNetworksErrorCoroutine(private val context: Context)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, "Error adding networks", Toast.LENGTH_SHORT).show()
    }
}
