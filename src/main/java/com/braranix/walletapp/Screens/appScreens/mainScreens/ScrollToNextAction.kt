/*
 * Builds a callback that launches a coroutine in the given scope to animate the pager forward by
 * one page. currentPage is read inside the coroutine, so the step counts from the page shown when
 * the coroutine runs.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToNextAction(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }
}

internal fun CreateWalletNextLambda(coroutineScope: CoroutineScope, pagerState: PagerState): () -> Unit =
    ScrollToNextAction(coroutineScope, pagerState)
