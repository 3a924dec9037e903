package com.braranix.walletapp.AppViewModel

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * Toast needs the main thread; a null message appends "null" with no separator.
 */
private class ClearDataBaseErrorCoroutine(private val model: AppViewModel,private val e:Exception)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        Toast.makeText(model.context, "Error clearing database${e.message}", Toast.LENGTH_SHORT).show()
    }
}
