/*
 * Animates the pager back by one page from whichever page is current when invoke runs.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPreviousPage(
    private val pagerState: PagerState
) {
    suspend fun invoke() {
        val currentPage = pagerState.currentPage
        pagerState.animateScrollToPage(currentPage - 1)
    }
}
