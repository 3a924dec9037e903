/*
 * Passes the repository and application it holds to every AppViewModel it creates, because that
 * view model's constructor needs a repository as well as the application.
 */
package com.braranix.walletapp.AppViewModel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braranix.walletapp.Repository.AppRepository

/**
 * Builds the AppViewModel that MainActivity obtains through viewModels; no other class is made.
 */
class AppViewModelFactory(private val repository: AppRepository, private val application: Application) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for any supertype of AppViewModel, such as
        // ViewModel itself, and each match gets a new AppViewModel.
        if (modelClass.isAssignableFrom(AppViewModel::class.java)) return AppViewModel(repository, application) as T
        // Any other class fails here instead of returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
    }
}
