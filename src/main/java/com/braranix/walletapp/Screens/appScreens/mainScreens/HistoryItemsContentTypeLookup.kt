/*
 * Turns a per-item content-type function into an index lookup over the given list.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

class HistoryItemsContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
