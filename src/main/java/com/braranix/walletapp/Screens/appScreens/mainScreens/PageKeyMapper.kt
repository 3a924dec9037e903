/*
 * Uses each pager page index as that page's own key.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

private object PageKeyMapper : (Int) -> Any {
    override fun invoke(page: Int): Any = page
}
