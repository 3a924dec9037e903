/*
 * Shows three masked password fields and a confirm button. The remembered field states hold the
 * typed text across recompositions, and nothing is stored until confirm. On confirm it compares
 * the first field with the stored "MyPassword" entry, then checks that the other two match, and
 * only then overwrites the entry and calls back. The storage helper is built fresh on each click
 * from the composition's context.
 */
package com.braranix.walletapp.Settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.AuxiliaryFunctions.Functions.checkPasswordsMatch
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.R

/**
 * Changes the app password ("MyPassword"): the old one must match, the new one is typed twice.
 * back is called after a change and by the back arrow.
 */
@Composable
fun ChangePasswordScreen(back: () -> Unit, appViewModel: AppViewModel) {
    val context = LocalContext.current
    // Index 0 holds the old password, 1 the new one and 2 its repeat. This order must match the
    // labels zipped below and the destructuring in the click handler.
    val fields = remember { List(3) { mutableStateOf("") } }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(onClick = back, modifier = Modifier.align(Alignment.Start)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        CustomText(stringResource(R.string.make_new_pwd), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        // zip pairs each state with its label by position, so both lists need three entries; a
        // shorter label list would drop a field.
        for ((field, label) in fields.zip(listOf(R.string.enter_password, R.string.new_password, R.string.confirm_new_pwd))) {
            OutlinedTextField(field.value, { field.value = it }, label = { Text(stringResource(label)) },
                visualTransformation = PasswordVisualTransformation(), singleLine = true)
        }
        CustomButton(R.string.confirm_changes, {
            val ps = PasswordStorageHelper(context)
            // Reads the current text of all three fields at click time, in the index order set
            // above.
            val (old, new, repeat) = fields.map { it.value }
            when {
                // The checks run in order, so a wrong old password is reported first even when the
                // new pair also differs, and nothing is written.
                old != ps.getPassword("MyPassword") -> Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_SHORT).show()
                !checkPasswordsMatch(new, repeat) -> Toast.makeText(context, R.string.passwords_not_match, Toast.LENGTH_SHORT).show()
                else -> {
                    // Stored as UTF-8 bytes under the same key that getPassword reads, so the next
                    // change must give this new text as the old password.
                    ps.setData("MyPassword", new.toByteArray(Charsets.UTF_8))
                    Toast.makeText(context, R.string.changed_password, Toast.LENGTH_SHORT).show()
                    // Runs only after a successful write; on either error the screen stays open
                    // with the typed text kept.
                    back()
                }
            }
        }, true)
    }
}
