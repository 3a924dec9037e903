/*
 * Navigates to the "App" route each time appViewModel.navigateToApp emits, suspending while it
 * collects.
 */
package com.braranix.walletapp

import androidx.navigation.NavHostController

suspend fun MainActivity.collectNavigateToApp(navController: NavHostController) {

    appViewModel.navigateToApp.collect {
        navController.navigate("App")
    }
}
