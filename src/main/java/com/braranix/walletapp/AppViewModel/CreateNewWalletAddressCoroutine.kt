package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the address text verbatim; invoke this on the main dispatcher only.
 */
private class CreateNewWalletAddressCoroutine(private val context: Context, private val adr:String)
:suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(context, adr, Toast.LENGTH_SHORT).show()
    }
}
