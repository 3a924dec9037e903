package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.util.Log

import com.braranix.walletapp.BlockchainAPI.getBitcoinBalance
import com.braranix.walletapp.BlockchainAPI.getEthBalance
import com.braranix.walletapp.BlockchainAPI.getBraranixBalance
import com.braranix.walletapp.BlockchainAPI.getTronTokenBalance
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.Parsing.getActualTokenAmounts
import com.braranix.walletapp.Parsing.parseWallets
import com.braranix.walletapp.Parsing.updateTokenShortNames
import com.braranix.walletapp.Server.getAPIString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.refreshWallets(
    context: Context,
    onComplete: () -> Unit
) {
    // Any failure in fetching, parsing or saving lands in the outer catch, so onComplete is still
    // reached through refreshWalletsFailed.
    try {
        Log.d("AppViewModel", "Начало обновления кошельков")
        val walletsData = getAPIString(context, "wallets_2")
        Log.d("AppViewModel", "Получен ответ от сервера: $walletsData")

        val wallets = parseWallets(walletsData)
        Log.d("AppViewModel", "Распарсено ${wallets.size} кошельков")

        val updatedWallets = wallets.map { wallet ->
            if (wallet.tokenShortNames.isNotBlank()) {
                try {
                    // Получаем актуальные балансы
                    val balances = getActualTokenAmounts(
                        wallet,
                        getEthBalance = { contractAddress, userAddress ->
                            getEthBalance(contractAddress, userAddress)
                        },
                        getTronTokenBalance = { contractAddress, tokenAddress, userAddress ->
                            getTronTokenBalance(contractAddress, tokenAddress, userAddress)
                        },
                        getBitcoinBalance = { contractAddress, userAddress ->
                            getBitcoinBalance(contractAddress, userAddress)
                        },
                        getBraranixBalance = { contractAddress, userAddress ->
                            getBraranixBalance(contractAddress, userAddress)
                        }
                    )

                    // Обновляем tokenShortNames с новыми балансами
                    wallet.copy(
                        tokenShortNames = updateTokenShortNames(wallet.tokenShortNames, balances)
                    )
                } catch (e: Exception) {
                    // Only the message is logged here, not the stack trace as in the outer catch.
                    Log.e(
                        "AppViewModel",
                        "Ошибка при обновлении балансов для кошелька ${wallet.addr}: ${e.message}"
                    )
                    // Keeps the wallet as parsed, so one failed balance lookup does not abort the
                    // whole refresh.
                    wallet
                }
            } else {
                // Wallets with blank tokenShortNames need no balance lookups.
                wallet
            }
        }

        // Reached only after every wallet is handled, so a fetch or parse error writes nothing to
        // the database.
        repository.addWallets(updatedWallets)
        Log.d("AppViewModel", "Кошельки добавлены в базу данных")

        // Completion handlers run on the main dispatcher, as on the failure path.
        withContext(Dispatchers.Main) {
            refreshWalletsDone(onComplete)
        }
    } catch (e: Exception) {
        Log.e("AppViewModel", "Ошибка при обновлении кошельков", e)
        withContext(Dispatchers.Main) {
            refreshWalletsFailed(context, onComplete)
        }
    }
}
