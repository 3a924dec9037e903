/*
 * Maps a list index to the content type of the settings block stored at that index.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

class SettingsBlockItemsContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
