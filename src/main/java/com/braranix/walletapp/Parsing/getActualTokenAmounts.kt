package com.braranix.walletapp.Parsing

import com.braranix.walletapp.DataBase.Entities.Wallets

/**
 * Fetches the on-chain balance of the tokens named in the wallet's tokenShortNames (format: see
 * updateTokenShortNames). Bitcoin, Ethereum and braranix wallets get the balance of their native
 * coin, listed first; Tron wallets get one per named token. Returns token name to balance.
 */
suspend fun getActualTokenAmounts(
    wallet: Wallets,
    getEthBalance: suspend (String, Int) -> String,
    getTronTokenBalance: suspend (String, String, Int) -> String,
    getBitcoinBalance: suspend (String, Int) -> String,
    getBraranixBalance: suspend (String, Int) -> String
): Map<String, String> {
    val names = wallet.tokenShortNames.split(",").map { it.substringBefore(":").trim() }.filter { it.isNotEmpty() }
    if (names.isEmpty()) return emptyMap()
    val addr = wallet.addr
    val network = wallet.network
    return when (network) {
        1000, 1010 -> mapOf(names[0] to getBitcoinBalance(addr, network))
        3000, 3040 -> mapOf(names[0] to getEthBalance(addr, network))
        5800, 5810 -> mapOf(names[0] to getBraranixBalance(addr, network))
        5000, 5010 -> names.associateWith { getTronTokenBalance(addr, it, network) }
        else -> emptyMap()
    }
}
