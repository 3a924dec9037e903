/*
 * Adds one HomePagerDot per page to a lazy row, giving each dot its position so it can compare
 * itself with the pager's current page.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState

private class HomePagerDots(
    private val pageCount: Int,
    private val pagerState: PagerState
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Indices run from 0 to pageCount - 1, and a count of 0 adds no dots.
        lazyRow.items(pageCount) { iteration ->
            HomePagerDot(
                pagerState = pagerState,
                index = iteration
            )
        }
    }
}

/** Home's pager dots: one per page. */
internal fun LazyListScope.homeRowItems(pageCount: Int, pagerState: PagerState) = HomePagerDots(pageCount, pagerState)(this)
