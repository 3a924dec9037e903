/*
 * Turns a per-item key function into an index lookup over the same list.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

class HistoryItemsKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
