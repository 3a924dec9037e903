package com.braranix.walletapp.Screens.appScreens.mainScreens

/**
 * Returning null gives no explicit key, so settings blocks are keyed by their position.
 */
object SettingsBlockItemsDefaultKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
