/*
 * Draws one pager indicator dot in a lazy row, shaded by whether its index is the pager's current
 * page.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.HomePagerDot(
    pagerState: PagerState,
    index: Int
) {
    // When page 2 is current, the dot at index 2 is light gray and all the others are dark gray.
    val color = if (pagerState.currentPage == index) {
        Color.LightGray
    } else {
        Color.DarkGray
    }
    // Padding comes before clip, so the 2 dp start gap and 8 dp bottom gap stay outside the 6 dp
    // circle.
    Box(
        modifier = Modifier
            .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
            .clip(CircleShape)
            .background(color)
            .size(6.dp)
    )
}
