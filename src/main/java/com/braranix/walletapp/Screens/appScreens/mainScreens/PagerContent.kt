/*
 * Renders one page of the wallet-creation pager by looking up the step at the page index and
 * composing the matching step UI. All steps share the same state holders. The name step writes the
 * wallet name, the network step writes the network name and id, and the final step only reads
 * these values back for display. The factory returns pager content that builds a new PagerContent
 * on each call and invokes it with the page index, so the class holds only references to the
 * shared states.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.braranix.walletapp.DataBase.Entities.Networks

private class PagerContent(
    private val pages: List<Step>,
    private val walletNameText: MutableState<String>,
    private val finalEnabled: MutableState<Boolean>,
    private val networks: State<List<Networks>>,
    private val selectedNetwork: MutableState<String>,
    private val selectedNetworkId: MutableState<Int?>
) {
    @Composable
    fun invoke(pagerScope: PagerScope, page: Int) {
        // The steps list needs an entry for every page index the pager shows, because an index
        // past its end throws.
        when (pages[page]) {
            Step.Name -> NameStep(walletNameText.value) {
                walletNameText.value = it
            }
            Step.Network -> {
                // Composing the network step sets finalEnabled to true. This is the same flag the
                // create action clears.
                finalEnabled.value = true
                NetworkStep(
                    networks = networks.value,
                    selectedNetwork = selectedNetwork.value
                ) { networkName, networkId ->
                    selectedNetwork.value = networkName
                    selectedNetworkId.value = networkId
                }
            }
            Step.Final -> FinalStep(
                networkId = selectedNetworkId.value,
                netName = selectedNetwork.value,
                name = walletNameText.value
            )
        }
    }
}

/** The pager's page content for the wallet creation steps. */
internal fun CreateWalletPagerContent(
    steps: List<Step>,
    walletNameText: MutableState<String>,
    finalEnabled: MutableState<Boolean>,
    networks: State<List<Networks>>,
    selectedNetwork: MutableState<String>,
    selectedNetworkId: MutableState<Int?>
): @Composable PagerScope.(Int) -> Unit = { page ->
    PagerContent(steps, walletNameText, finalEnabled, networks, selectedNetwork, selectedNetworkId).invoke(this, page)
}
