/*
 * Keeps four text states in one remembered list, with their labels in a parallel list matched by
 * index. The save button trims the four values, checks the address, and then either shows a toast
 * and stays on the form, or inserts a Signer and calls onSave. The top bar's back arrow also calls
 * onSave but inserts nothing, so leaving and saving share one exit.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextField
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr

/**
 * Form for a new co-signer (name, address, email, phone). Save stores it and returns through
 * onSave, which is also the way back; an empty address or my own address is refused.
 */
@Composable
fun AddSignerScreen(viewModel: AppViewModel, onSave: () -> Unit) {
    // Used for the toast, for string lookups and for GetMyAddr, which compares the typed address
    // with this device's own.
    val context = LocalContext.current
    // name, address, email, phone
    val fields = remember { List(4) { mutableStateOf("") } }
    // Must stay in the same order as the fields. Both the text fields and the destructuring at
    // save time depend on that index order.
    val labels = listOf(R.string.name_of_signer, R.string.address_of_signer, R.string.email_of_signer, R.string.phone_of_signer)
    Scaffold(
        topBar = { BackTopBar(stringResource(R.string.add_signer), onSave) },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Index i ties each text state to its label. The lambda writes straight into the
            // remembered state, so typed text survives recomposition.
            fields.forEachIndexed { i, field ->
                CustomOutlinedTextField(field.value, { field.value = it }, stringResource(labels[i]))
            }
            CustomButton(R.string.save_of_signer, {
                // Trimming first means an address of only spaces counts as empty. The comparison
                // below also uses the trimmed value.
                val (name, address, email, phone) = fields.map { it.value.trim() }
                // Checks run in order, so an empty address is reported before the own-address
                // check runs.
                val refusal = when {
                    address.isEmpty() -> R.string.empty_addr
                    // Exact string equality with the address GetMyAddr returns for this context.
                    address == GetMyAddr(context) -> R.string.cannot_create_current_key_signer
                    else -> null
                }
                // On refusal the form stays open and the typed values are kept.
                if (refusal != null) {
                    Toast.makeText(context, context.getString(refusal), Toast.LENGTH_SHORT).show()
                } else {
                    // type 0: a co-signer (my own key is stored with type 1)
                    viewModel.insertSigner(Signer(name.ifEmpty { context.getString(R.string.default_name_of_signer) }, email, phone, 0, address, false))
                    // Runs right after insertSigner is called. An empty name has already been
                    // replaced by the default signer name; email and phone are stored as typed,
                    // even when empty.
                    onSave()
                }
            }, true)
        }
    }
}
