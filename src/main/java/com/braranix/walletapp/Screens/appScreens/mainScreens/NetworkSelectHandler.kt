/*
 * Writes a chosen network's name and id into two shared states in one call, so both hold the same
 * selection. A null id is stored as it is.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.runtime.MutableState

private class NetworkSelectHandler(
    private val selectedNetwork: MutableState<String>,
    private val selectedNetworkId: MutableState<Int?>
) : (String, Int?) -> Unit {
    override fun invoke(networkName: String, networkId: Int?) {
        selectedNetwork.value = networkName
        selectedNetworkId.value = networkId
    }
}
