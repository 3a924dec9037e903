package com.braranix.walletapp.Screens.appScreens.mainScreens

// Default content type for the wallet address list: no item has one.
object WalletAddressesDefaultContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every entry shares the same null type.
     */
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
