package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.util.Locale

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.R

/**
 * Signer mode ("electronic approval"): only the transactions waiting for my signature, under a
 * bar with the mode's switch and a menu (my address, password, language). Switching the mode
 * off stores it and returns to the "App" route.
 */
@Composable
fun SignerModeScreen(
    viewModel: AppViewModel,
    openShareAddress: () -> Unit,
    navController: NavHostController,
    openChangePassword: () -> Unit,
    openChangeLanguage: () -> Unit
) {
    val prefs = LocalContext.current.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE)
    val menuOpen = remember { mutableStateOf(false) }
    // the bar is hidden while Sign's auth sheet is up
    val authShown = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        if (!authShown.value) Row(Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The label and the switch are one control (the menu stays apart), named by the label.
            Row(
                Modifier.weight(1f).toggleable(value = true, role = Role.Switch, onValueChange = {
                    prefs.edit().putBoolean("electronic_approval", false).apply()
                    // signer mode leaves the back stack
                    navController.navigate("App") { popUpTo("SignerMode") { inclusive = true } }
                }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(stringResource(R.string.signer_mode), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                Switch(checked = true, onCheckedChange = null, modifier = Modifier.minimumInteractiveComponentSize())
            }
            Box {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.more_options))
                }
                DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                    listOf(
                        stringResource(R.string.action_share_my_address) to openShareAddress,
                        stringResource(R.string.make_new_pwd) to openChangePassword,
                        // the language item is named by the language now in use
                        Locale.getDefault().displayLanguage to openChangeLanguage
                    ).forEach { (text, open) ->
                        DropdownMenuItem(text = { Text(text) }, onClick = { menuOpen.value = false; open() })
                    }
                }
            }
        }
        Sign(viewModel) { authShown.value = it }
    }
}
