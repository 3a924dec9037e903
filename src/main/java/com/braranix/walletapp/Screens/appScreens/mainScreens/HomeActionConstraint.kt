package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension

/** Home's action grid: below the pager card, down to the parent's bottom (the complement of homeConstraint). */
internal fun ConstrainScope.homeActionConstraint(pagerRef: ConstrainedLayoutReference) {
    top.linkTo(pagerRef.bottom, margin = 16.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    // The grid scrolls in the space left under the card.
    height = Dimension.fillToConstraints
}
