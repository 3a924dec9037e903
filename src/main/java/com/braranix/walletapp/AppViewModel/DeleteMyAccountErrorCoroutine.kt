package com.braranix.walletapp.AppViewModel

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the context from the model; Toast requires the main thread here.
 */
private class DeleteMyAccountErrorCoroutine(
    private val model: AppViewModel
) : suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(model.context, "Error deleting account", Toast.LENGTH_SHORT).show()
    }

}
