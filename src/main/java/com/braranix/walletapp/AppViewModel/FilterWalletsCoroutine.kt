/*
 * Loads wallets for one blockchain or for all of them, drops test-network and hidden wallets
 * unless the constructor flags allow them, and posts the result to the model. Any exception is
 * logged and passed to the error handler on the main dispatcher.
 */
package com.braranix.walletapp.AppViewModel

import android.util.Log
import com.braranix.walletapp.DataBase.Entities.Wallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilterWalletsCoroutine(
    private val blockchainId: Int?,
    private val model: AppViewModel,
    private val showTestNetworks: Boolean,
    private val showHidden: Boolean
) {
    suspend fun run() {
        try {
            // A null id fetches every wallet; otherwise it fetches that network's wallets together
            // with those of its test-network id.
            val wallets = if (blockchainId != null) {
                model.repository.getWalletsByNetwork(blockchainId, model.getTestNetworkId(blockchainId))
            } else {
                model.repository.fetchAllWallets()
            }
            
            // This runs for every fetched wallet, before filtering.
            wallets.forEach { wallet ->
                model.getAccount(model.context, wallet)
            }

            Log.d("AppViewModel", "Получено ${wallets.size} кошельков из базы данных")

            val filtered = wallets.filter { w ->
                val isTestNet = listOf(1010, 3040, 5010, 5810).contains(w.network)
                // A leading "1" in myFlags marks a hidden wallet
                val isHidden = w.myFlags.startsWith("1")
                
                    // For example, with showTestNetworks false, a wallet on network 3040 is
                    // dropped; with showHidden true, a wallet whose myFlags starts with "1" still
                    // passes.
                    !(!showTestNetworks && isTestNet) && !(!showHidden && isHidden)
                }
            
            Log.d("AppViewModel", "После фильтрации осталось ${filtered.size} кошельков")
            model._filteredWallets.postValue(filtered)
                } catch (e: Exception) {
            Log.e("AppViewModel", "Ошибка при фильтрации кошельков", e)
            withContext(Dispatchers.Main) {
            showFilterWalletsError(model)
            }
        }
    }
}
