/*
 * Pins an element to the parent's top, start and end, and ends its bottom at the top edge of the
 * given reference, so it fills the space above that element.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class GridConstraints(private val gridRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(gridRef.top)
    }
}
