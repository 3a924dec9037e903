package com.braranix.walletapp

import androidx.navigation.NavHostController

/**
 * Runs in MainActivity's LaunchedEffect: navigates to "App" on each navigateToApp event.
 */
suspend fun onCreateNavigationEffect(activity: MainActivity, navController: NavHostController) {
    activity.collectNavigateToApp(navController)
}
