package com.braranix.walletapp

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * The activity's content inside its theme: the navigation host and the NFC and auth dialogs.
 */
@Composable
fun onCreateContent(activity: MainActivity, navController: NavHostController) {
    activity.MainContent(navController)
}
