/*
 * Shows the view model's allSigners in a padded lazy list, with each row drawn by SignerItem and
 * given onEditSigner. An AddSignerItem card that calls onAddSigner follows the rows, and the back
 * bar calls onMainMenu.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.SignerItem
import com.braranix.walletapp.R

/**
 * The co-signers list: a tap on a signer edits it (its address goes to onEditSigner), the "+"
 * card after the list adds one. Favourites come first.
 */
@Composable
fun SignersScreen(
    viewModel: AppViewModel,
    onEditSigner: (String) -> Unit,
    onAddSigner: () -> Unit,
    onMainMenu: () -> Unit
) {
    // Empty until the LiveData first delivers, so at first only the add card shows.
    val signers by viewModel.allSigners.observeAsState(emptyList())
    Scaffold(
        topBar = { BackTopBar(stringResource(R.string.signers), onMainMenu) },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Booleans sort false before true, so descending order puts favourites first; the sort
            // is stable, so each group keeps the order the list came in.
            items(signers.sortedByDescending { it.isFavorite }) { SignerItem(it, viewModel, onEditSigner) }
            // A single item after all signers, so the add card is always last.
            item { with(AddSignerItem(onAddSigner)) { Content() } }
        }
    }
}
