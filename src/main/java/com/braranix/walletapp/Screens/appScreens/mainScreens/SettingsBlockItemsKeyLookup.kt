/*
 * Maps a list index to the key of the settings block stored at that index.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

class SettingsBlockItemsKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
