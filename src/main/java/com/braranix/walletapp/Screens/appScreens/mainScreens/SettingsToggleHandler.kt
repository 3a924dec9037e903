/*
 * Handles a settings switch change. It stores checked under the row's prefsKey, then for certain
 * keys updates the view model or navigates.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.SharedPreferences

import androidx.navigation.NavHostController

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.DataClass.Element

internal class SettingsToggleHandler(
    private val sharedPreferences: SharedPreferences,
    private val item: Element,
    private val viewModel: AppViewModel,
    private val navHostController: NavHostController
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        sharedPreferences.edit().putBoolean(item.prefsKey, checked).apply()
        // This read comes after the write above. SharedPreferences apply() updates memory at once,
        // so for the electronic_approval row this value equals checked.
        val electronicApprovalState = sharedPreferences.getBoolean("electronic_approval", false)
        if (item.prefsKey == "show_test_networks") {
            viewModel.updateShowTestNetworks(checked)
        }
        else if(item.prefsKey == "change_theme") {
            viewModel.toggleTheme()
        }
        // Turning electronic approval on navigates to SignerMode, and turning it off navigates to
        // App.
        if (item.prefsKey == "electronic_approval" && electronicApprovalState) {
            navHostController.navigate("SignerMode")

        }
        if (item.prefsKey == "electronic_approval" && !electronicApprovalState) {
            navHostController.navigate("App")

        }
        if (item.prefsKey == "advanced_user") {
            sharedPreferences.edit().putBoolean("advanced_user", checked).apply()
        }
    }
}
