package com.braranix.walletapp.AuxiliaryFunctions.SealedClass

/** Pages of the home card pager. */
sealed class Page {
    /** The balances of the user's assets. */
    object Assets : Page()
}
