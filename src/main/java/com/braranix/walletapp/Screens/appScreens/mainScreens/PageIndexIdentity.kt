/*
 * Page key function that returns each page's index unchanged as its key.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

private object PageIndexIdentity : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}

internal val CreateWalletPageKey: (Int) -> Any = PageIndexIdentity
