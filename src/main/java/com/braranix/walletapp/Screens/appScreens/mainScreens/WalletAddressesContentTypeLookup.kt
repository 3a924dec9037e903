/*
 * Turns a per-address content-type function into a lookup by list index; an index outside the list
 * throws.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.braranix.walletapp.DataBase.Entities.WalletAddress

class WalletAddressesContentTypeLookup ( private val contentType: Function1<WalletAddress, Any?>,  private val items: List<WalletAddress> ) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
