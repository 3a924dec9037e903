package com.braranix.walletapp

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.braranix.walletapp.Activity.AppActivity
import com.braranix.walletapp.Activity.RegistrationActivity
import com.braranix.walletapp.Activity.SignerModeActivity
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.ImportNfcCardDialog
import com.braranix.walletapp.AuxiliaryFunctions.Element.NFCResultDialog
import com.braranix.walletapp.AuxiliaryFunctions.Element.NFCWaitingDialog
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import com.braranix.walletapp.Screens.appScreens.mainScreens.AuthDialog

@Composable
fun MainActivity.MainContent(navController: NavHostController) {
    // Activity-scoped, so both destinations share one RegistrationViewModel.
    val registrationViewModel: RegistrationViewModel by viewModels()
    // Chosen at the first composition: "App" if hasVisitedApp is true, else "Registration"; both must
    // match the routes below. Remembered, since reaching "App" records the visit and a new start would
    // rebuild the NavHost's stack.
    val startDestination = remember { if(hasVisitedApp(this@MainContent)) "App" else "Registration" }



    NavHost(navController = navController, startDestination = startDestination) {

        composable("Registration") {
            RegistrationActivity(activity =     this@MainContent, navHostController = navController, viewModelReg = registrationViewModel, viewModelApp = appViewModel)
        }

        // Settings' "electronic approval" switch navigates here; switching it off returns to "App".
        composable("SignerMode") {
            SignerModeActivity(activity = this@MainContent, navHostController = navController, viewModel = appViewModel)
        }

        composable("App") {
            // Reaching "App" ends registration, so later starts open it directly.
            LaunchedEffect(Unit) { setVisitedApp(this@MainContent) }
            AppActivity(activity = this@MainContent, navHostController = navController, viewModel = appViewModel,registrationViewModel = registrationViewModel)
        }
    }

    if (showNFCWaiting.value) {
        // Dismissing the waiting dialog resets NFC and hands over to the result dialog.
        NFCWaitingDialog({
            appViewModel.myNFC.reset()
            showNFCWaiting.value = false
            showNFCResult.value = true
        }, errorList = true)
    }

    // Result is read at composition, after the waiting dialog has closed.
    if (showNFCResult.value) {
        val success = appViewModel.myNFC.isSuccess
        val nfcMSG = appViewModel.myNFC.nfcMSG
        NFCResultDialog(success, nfcMSG, {


            appViewModel.myNFC.softReset()
            showNFCResult.value = false
        },errorList = true)
    }

    // Needs isNFCOperational of 4 or more; below that the flag stays set but nothing shows.
    if (showGetNFCKeyDialog.value && appViewModel.myNFC.isNFCOperational>=4) {
        ImportNfcCardDialog({ showGetNFCKeyDialog.value = false;appViewModel.myNFC.reset() }, { text ->
            appViewModel.myNFC.pass = SAFINACrypt.makeKeyFromPassword(text);
            showGetNFCKeyDialog.value = false;
            showNFCWaiting.value = true }, errorList = true)
    }

    if (showAuthSheet.value) {
        AuthDialog(showAuthSheet, { showAuthSheet.value = false },viewModel = appViewModel)
    }
}
