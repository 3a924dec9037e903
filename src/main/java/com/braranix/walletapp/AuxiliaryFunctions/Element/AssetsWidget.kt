/*
 * Draws the assets page of the home card: a heading in the theme's medium title style, with the
 * balance table below it.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.R

/** The home card's assets page: a title over the balance table of BalancesView. */
@Composable
fun AssetsWidget(viewModel: AppViewModel) {
    // The page fills its parent, and both children sit inside 8 dp of padding.
    Column(modifier = Modifier.fillMaxSize().padding(8.dp)) {
        Text(
            text = stringResource(R.string.my_assets),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface
        )
        // The table is given the same view model the page received, and it is placed after the
        // heading, so it is drawn below it.
        BalancesView(viewModel)
    }
}
