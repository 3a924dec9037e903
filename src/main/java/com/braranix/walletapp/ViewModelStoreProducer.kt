/*
 * Returns the activity's ViewModelStore on each call, so view models created through it are kept
 * in the activity's store.
 */
package com.braranix.walletapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
