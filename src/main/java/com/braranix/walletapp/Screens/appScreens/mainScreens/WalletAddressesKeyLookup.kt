/*
 * Turns a per-address key function into a lookup by list index, returning the key computed for the
 * address at that position.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.braranix.walletapp.DataBase.Entities.WalletAddress

class WalletAddressesKeyLookup ( private val key: Function1<WalletAddress, Any>,  private val items: List<WalletAddress> ) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
