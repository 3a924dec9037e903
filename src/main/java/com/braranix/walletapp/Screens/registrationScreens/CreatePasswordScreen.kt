/*
 * Collects the app password twice and the lock method in remembered state, then acts only when
 * "continue" is pressed. On a match it stores the password bytes, sets the method on viewModel,
 * shows a toast and only then calls onPasswordSet. On a mismatch nothing is stored and both fields
 * keep their text. onImportWalletFinished is never called here.
 */
package com.braranix.walletapp.Screens.registrationScreens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.AuthMethod
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.AuxiliaryFunctions.Functions.checkPasswordsMatch
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.R

/**
 * Registration tab 1: the app password, typed twice, stored under "MyPassword", and the method
 * (PIN or password) that the lock screen asks for. onImportWalletFinished is the caller's exit to
 * "App" for an import that needs no further step; no import is offered on this screen.
 */
@Composable
fun CreatePasswordScreen(
    onImportWalletFinished: () -> Unit,
    onPasswordSet: () -> Unit,
    viewModel: AppViewModel
) {
    val context = LocalContext.current
    val password = remember { mutableStateOf("") }
    val repeat = remember { mutableStateOf("") }
    // The PIN method is preselected, so continuing without touching the choice stores PINCODE.
    val method = remember { mutableStateOf(AuthMethod.PINCODE) }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomText(stringResource(R.string.create_password_screen_title), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        // Each pass pairs one state with its label, so both fields are built the same way and each
        // writes only into its own state.
        for ((field, label) in listOf(password to R.string.create_password, repeat to R.string.repeat_password)) {
            OutlinedTextField(field.value, { field.value = it }, label = { Text(stringResource(label)) },
                visualTransformation = PasswordVisualTransformation(), singleLine = true)
        }
        Text(stringResource(R.string.choose_type_autho))
        for ((m, label) in listOf(AuthMethod.PINCODE to R.string.using_pin_code, AuthMethod.PASSWORD to R.string.pass)) {
            // The whole row is the selectable target; its selected flag is worked out from the
            // current method, so exactly one row is on at a time.
            Row(Modifier.selectable(method.value == m) { method.value = m }, verticalAlignment = Alignment.CenterVertically) {
                // A null click handler leaves clicks to the row, so label and button behave as one
                // control.
                RadioButton(method.value == m, null)
                Text(stringResource(label))
            }
        }
        CustomButton(R.string.button_continue, {
            // Nothing below runs unless checkPasswordsMatch returns true for the two typed values.
            if (checkPasswordsMatch(password.value, repeat.value)) {
                // The password is stored as UTF-8 bytes under "MyPassword"; any reader must use
                // the same key and decode with the same charset.
                PasswordStorageHelper(context).setData("MyPassword", password.value.toByteArray(Charsets.UTF_8))
                // Storing and setting the method come before the navigation callback, so the next
                // screen already sees both.
                viewModel.setAuthMethod(method.value)
                Toast.makeText(context, R.string.password_saved, Toast.LENGTH_SHORT).show()
                onPasswordSet()
            } else {
                // Both fields keep their text so the user can correct either one.
                Toast.makeText(context, R.string.passwords_not_match, Toast.LENGTH_SHORT).show()
            }
        }, true)
    }
}
