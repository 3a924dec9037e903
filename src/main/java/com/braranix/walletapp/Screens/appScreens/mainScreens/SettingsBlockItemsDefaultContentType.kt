package com.braranix.walletapp.Screens.appScreens.mainScreens

/**
 * Returning null gives no content type, so every settings block shares the same one.
 */
object SettingsBlockItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
