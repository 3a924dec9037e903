package com.braranix.walletapp.Screens.appScreens.mainScreens

/**
 * Returning null gives no explicit key, so the lazy list keys each history row by its position.
 */
object HistoryItemsDefaultKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
