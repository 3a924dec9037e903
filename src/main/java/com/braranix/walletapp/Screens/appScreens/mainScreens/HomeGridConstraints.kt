/*
 * Builds the constraint block that pins a layout item to the parent's top, start and end edges and
 * stops it at the top of a given grid reference.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class HomeGridConstraints(
    private val gridRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // The bottom meets the grid's top edge, so the item fills the space above the grid.
        scope.bottom.linkTo(gridRef.top)
    }
}

/** Home's pager card: above the action grid. */
internal fun ConstrainScope.homeConstraint(gridRef: ConstrainedLayoutReference) = HomeGridConstraints(gridRef)(this)
