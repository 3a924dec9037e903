package com.braranix.walletapp.BlockchainAPI

import android.util.Log
import com.braranix.walletapp.Network.HttpClientManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.math.BigDecimal

/**
 * BTC balance of an address from an Esplora-style explorer: confirmed funded minus spent satoshis,
 * in BTC as a plain decimal. "0" for an empty address, an unknown network or any failure.
 */
suspend fun getBitcoinBalance(address: String, networkId: Int): String = withContext(Dispatchers.IO) {
    if (address.isEmpty()) return@withContext "0"

    val url = when (networkId) {
        1000 -> "https://blockstream.info/api/address/$address" // Mainnet
        1010 -> "https://blockstream.info/testnet/api/address/$address" // Testnet
        else -> return@withContext "0"
    }

    try {
        HttpClientManager.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return@withContext "0"
            val stats = JSONObject(response.body?.string() ?: return@withContext "0").getJSONObject("chain_stats")
            BigDecimal(stats.getLong("funded_txo_sum") - stats.getLong("spent_txo_sum")).movePointLeft(8).toPlainString()
        }
    } catch (e: Exception) {
        Log.e("BitcoinAPI", "Error getting Bitcoin balance", e)
        "0"
    }
}
