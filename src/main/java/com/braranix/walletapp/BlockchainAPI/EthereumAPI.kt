/*
 * Reads ETH and ERC20 token balances from an Etherscan-style REST API, with the blocking OkHttp
 * calls run on the IO dispatcher. Both functions pick the endpoint from the network ID and then
 * walk the shared ETHAPI list in order, sending one GET per key until a reply parses to a usable
 * balance. HTTP errors, missing bodies, the rate-limit reply, unparsable results and exceptions
 * all move on to the next key, and once the list runs out the result is "0". A balance that is
 * accepted is scaled down from base units by the decimals and floored to four places.
 */
package com.braranix.walletapp.BlockchainAPI

import android.util.Log
import com.braranix.walletapp.Network.HttpClientManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

// Ключи перебираются по очереди; пустой ключ — запрос без ключа
private val ETHAPI : List<String> = listOf(
    "",
    "YOUR_ETHERSCAN_API_KEY_1",
    "YOUR_ETHERSCAN_API_KEY_2",
    "YOUR_ETHERSCAN_API_KEY_3")

/**
 * Получение баланса ETH через общий API
 * Возвращает баланс в ETH или "0" при ошибке
 */
suspend fun getEthBalance(ethAddress: String, networkId: Int): String = withContext(Dispatchers.IO) {
    if (ethAddress.isEmpty()) return@withContext "0"

    // Only IDs 3000 and 3040 are mapped; any other ID returns "0" without a request.
    val url = when (networkId) {
        3000 -> "https://api.etherscan.io/api" // Mainnet
        3040 -> "https://api-sepolia.etherscan.io/api" // Sepolia Testnet
        else -> return@withContext "0"
    }

    // Keys are tried in list order and the function returns on the first success, so later keys
    // are used only after earlier ones fail.
    for (apiKey in ETHAPI) {
        try {
            Log.d("EthereumAPI", "Getting ETH balance: using next api key")
            val client = HttpClientManager.client
            val request = Request.Builder()
                .url("$url?module=account&action=balance&address=${ethAddress}&tag=latest&apikey=${apiKey}")
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e("EthereumAPI", "Request failed with code: ${response.code}")
                response.close()
                continue
            }

            val body = response.body?.string() ?: continue
            Log.d("EthereumAPI", "ETH balance response: $body")

            // The rate-limit reply is matched as an exact string, so a reply that differs in field
            // order or wording goes on to JSON parsing, where its status "0" still skips to the
            // next key.
            if (body == "{\"status\":\"0\",\"message\":\"NOTOK\",\"result\":\"Max rate limit reached, please use API Key for higher rate limit\"}"){
                Log.w("EthereumAPI", "API limit reached for current key")
                continue
            }

            val json = JSONObject(body)
            // Only status "1" counts as success; any other status ends this iteration without a
            // log line, and the next key is tried.
            if (json.has("status") && json.has("result") && json.getString("status") == "1") {
                val weiBalance = json.getString("result")
                // Example: a result of "1500000000000000000" wei moves 18 places to 1.5 and is
                // floored to 1.5000; a non-numeric result skips to the next key.
                val balance = weiBalance.toBigDecimalOrNull()?.movePointLeft(18)
                    ?.setScale(4, RoundingMode.FLOOR) ?: continue
                Log.d("EthereumAPI", "ETH balance for $ethAddress: $balance")
                return@withContext balance.toString()
            }
        } catch (e: Exception) {
            Log.e("EthereumAPI", "Error getting ETH balance", e)
        }
    }
    Log.w("EthereumAPI", "All API keys exhausted for ETH balance")
    return@withContext "0"
}

/**
 * Получение баланса ERC20 токена через Ethereum API
 * Возвращает баланс токена или "0" при ошибке
 */
suspend fun getTokenBalance(ethAddress: String, contractAddress: String, networkId: Int, decimals : Int = 18): String = withContext(Dispatchers.IO) {
    // Both addresses are required; if either is empty, "0" comes back before any network call.
    if (ethAddress.isEmpty() || contractAddress.isEmpty()) return@withContext "0"

    val url = when (networkId) {
        3000 -> "https://api.etherscan.io/api" // Mainnet
        3040 -> "https://api-sepolia.etherscan.io/api" // Sepolia Testnet
        else -> return@withContext "0"
    }

    for (apiKey in ETHAPI) {
        try {
            Log.d("EthereumAPI", "Getting token balance: using next api key")
            val client = HttpClientManager.client
            val request = Request.Builder()
                .url("$url?module=account&action=tokenbalance&contractaddress=${contractAddress}&address=$ethAddress&tag=latest&apikey=${apiKey}")
                .build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.e("EthereumAPI", "Token request failed with code: ${response.code}")
                response.close()
                continue
            }

            val body = response.body?.string() ?: continue
            Log.d("EthereumAPI", "Token balance response: $body")

            if (body == "{\"status\":\"0\",\"message\":\"NOTOK\",\"result\":\"Max rate limit reached, please use API Key for higher rate limit\"}"){
                Log.w("EthereumAPI", "API limit reached for current key")
                continue
            }

            val json = JSONObject(body)
            // Unlike getEthBalance, this check rejects a result of "0", so such a reply moves on
            // to the next key; if every key reports zero, the final fallback still returns "0".
            if (json.has("status") && json.has("result") &&
                json.getString("status") == "1" && json.getString("result") != "0"){
                // decimals is the token's precision and defaults to 18; for instance, a result of
                // "2500000" with decimals 6 becomes 2.5 and prints as 2.5000 after flooring.
                val balance = json.getString("result").toBigDecimalOrNull()?.movePointLeft(decimals)
                    ?.setScale(4, RoundingMode.FLOOR) ?: continue
                Log.d("EthereumAPI", "Token balance for $ethAddress: $balance")
                return@withContext balance.toString()
            }
        } catch (e: Exception) {
            Log.e("EthereumAPI", "Error getting token balance", e)
        }
    }
    Log.w("EthereumAPI", "All API keys exhausted for token balance")
    return@withContext "0"
}
