/*
 * Supplies the activity's default ViewModelProvider.Factory as a function object, reading it again
 * on each call.
 */
package com.braranix.walletapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
