/*
 * Shows the assets widget for a pager page when the list entry at that index equals Page.Assets;
 * any other entry renders nothing.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.AssetsWidget
import com.braranix.walletapp.AuxiliaryFunctions.SealedClass.Page

@Composable
internal fun PagerScope.homePage(
    pages: List<Page.Assets>,
    viewModel: AppViewModel,
    index: Int
) {
    // An index outside the list throws IndexOutOfBoundsException.
    if (pages[index] == Page.Assets) {
        AssetsWidget(viewModel)
    }
}
