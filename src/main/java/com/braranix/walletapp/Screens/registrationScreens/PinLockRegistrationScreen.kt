/*
 * Two-step PIN setup driven by an entry state: the first full entry is kept, the second is
 * compared with it. A match is stored and ends registration; a mismatch shows a toast and goes
 * back to the first step.
 */
package com.braranix.walletapp.Screens.registrationScreens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.EntryState
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.R

/**
 * Registration tab 5: a 4-digit PIN, entered and then repeated. A match is stored under "MyPin"
 * (read by verifyPin) and ends registration; a mismatch starts over.
 */
@Composable
fun PinLockRegistrationScreen(onFinishClicked: () -> Unit) {
    val context = LocalContext.current
    val pin = remember { mutableStateOf("") }
    // Holds the first entry until the repeat arrives; it is overwritten by the next first entry
    // after a mismatch.
    val firstPin = remember { mutableStateOf("") }
    val state = remember { mutableStateOf(EntryState.ENTERING_FIRST) }
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        // The title follows the state, so after a mismatch it switches back to the create prompt.
        val title = if (state.value == EntryState.ENTERING_FIRST) R.string.create_pin_code else R.string.repeat_pin_code
        CustomText(stringResource(title), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        PinPad(pin) { entered ->
            pin.value = ""
            if (state.value == EntryState.ENTERING_FIRST) {
                // For example, entering 1234 keeps "1234" here and moves to CONFIRMING without
                // saving anything.
                firstPin.value = entered
                state.value = EntryState.CONFIRMING
            } else if (entered == firstPin.value) {
                // Entering 1234 again stores those four characters as UTF-8 bytes under "MyPin".
                PasswordStorageHelper(context).setData("MyPin", entered.toByteArray(Charsets.UTF_8))
                Toast.makeText(context, R.string.pin_saved_successfully, Toast.LENGTH_SHORT).show()
                onFinishClicked()
            } else {
                Toast.makeText(context, R.string.pins_do_not_match_please_try_again, Toast.LENGTH_SHORT).show()
                // Only the state is reset; the next entry replaces firstPin.
                state.value = EntryState.ENTERING_FIRST
            }
        }
    }
}
