package com.braranix.walletapp.Screens.appScreens.mainScreens

/**
 * Returning null gives no content type, so every history row shares the same one.
 */
object HistoryItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
