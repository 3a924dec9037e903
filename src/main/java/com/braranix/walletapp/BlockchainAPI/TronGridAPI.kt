/*
 * Fetches a Tron account from TronGrid once and reduces it to a map from token symbol to balance,
 * covering TRX, two TRC10 symbols and USDT. getTronBalances does the blocking GET on the IO
 * dispatcher and reads only the first element of the response's data array. getTronTokenBalance
 * calls it and picks out one symbol as a string. An unknown network, an HTTP failure, missing data
 * or any exception gives an empty map, which the single-token helper turns into "0".
 */
package com.braranix.walletapp.BlockchainAPI

import android.util.Log
import com.braranix.walletapp.Network.HttpClientManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Получение балансов TRX и TRC20 токенов для Tron через TronGrid API
 * Возвращает Map с токенами и их балансами
 */
suspend fun getTronBalances(walletAddress: String, networkId: Int): Map<String, Double> = withContext(Dispatchers.IO) {
    if (walletAddress.isEmpty()) return@withContext emptyMap<String, Double>()

    // Only 5000 and 5010 are mapped; other IDs get an empty map without a request being made.
    val url = when (networkId) {
        5000 -> "https://api.trongrid.io/v1/accounts/$walletAddress" // Mainnet
        5010 -> "https://nile.trongrid.io/v1/accounts/$walletAddress" // Nile Testnet
        else -> return@withContext emptyMap<String, Double>()
    }

    try {
        Log.d("TronGridAPI", "Getting Tron balances for address: $walletAddress on network: $networkId")

        val client = HttpClientManager.client
        val request = Request.Builder()
            .url(url)
            .build()

        val response = client.newCall(request).execute()

        if(!response.isSuccessful) {
            Log.e("TronGridAPI", "Request failed with code: ${response.code}")
            response.close()
            return@withContext emptyMap<String, Double>()
        }

        val body = response.body?.string() ?: return@withContext emptyMap<String, Double>()
        Log.d("TronGridAPI", "Tron API response: $body")

        val json = JSONObject(body)
        val dataArray = json.optJSONArray("data") ?: return@withContext emptyMap<String, Double>()
        
        // Пустой массив data — данных аккаунта нет
        if (dataArray.length() == 0) {
            Log.w("TronGridAPI", "No account data found")
            return@withContext emptyMap<String, Double>()
        }

        // Only the first account object is read; any further entries in data are ignored.
        val dataObject = dataArray.getJSONObject(0)

        val balances = mutableMapOf<String, Double>()

        // Получаем TRX баланс
        val trxBalance = dataObject.optLong("balance", 0L) / 1_000_000.0 // Подстройка под разрядность TRX
        balances["TRX"] = trxBalance
        Log.d("TronGridAPI", "TRX balance: $trxBalance")

        // Получаем TRC10 балансы (TLCA, LDFT) из assetV2
        val assetV2Array = dataObject.optJSONArray("assetV2") ?: JSONArray()

        for (i in 0 until assetV2Array.length()) {
            val asset = assetV2Array.getJSONObject(i)
            val assetId = asset.getString("key")
            // Two asset IDs map to each symbol, and unknown IDs are skipped by continue; the
            // amounts are summed per symbol, so 1000000 of 1005279 plus 500000 of 1005032 gives
            // TLCA 1.5.
            val assetName = when (assetId) {
                "1005279" -> "TLCA"
                "1005280" -> "LDFT"
                "1005031" -> "LDFT"
                "1005032" -> "TLCA"
                else -> continue
            }

            // getDouble throws if value is missing or not numeric, and that exception sends the
            // whole call to the empty-map fallback, so the TRX entry is dropped as well.
            val balance = asset.getDouble("value") / 1_000_000.0
            val currentBalance = balances[assetName] ?: 0.0
            balances[assetName] = currentBalance + balance

            Log.d("TronGridAPI", "TRC10 token $assetName balance: $balance")
        }

        // Получаем TRC20 балансы (USDT) из trc20
        val trc20Array = dataObject.optJSONArray("trc20") ?: JSONArray()

        for (i in 0 until trc20Array.length()) {
            val token = trc20Array.getJSONObject(i)
            // Each trc20 entry is read as an object whose first key is the contract address and
            // whose value under that key is the raw amount.
            val contractAddress = token.keys().next()

            // Адреса контрактов USDT
            if (contractAddress == "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t" ||
                contractAddress == "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf") {

                // Amounts from both listed contracts are added together under USDT with six
                // decimals, so 3000000 becomes 3.0.
                val balance = token.getDouble(contractAddress) / 1_000_000.0
                val currentBalance = balances["USDT"] ?: 0.0
                balances["USDT"] = currentBalance + balance

                Log.d("TronGridAPI", "TRC20 token USDT balance: $balance")
            }
        }

        Log.d("TronGridAPI", "Total balances found: ${balances.size}")
        return@withContext balances

    } catch (e: Exception) {
        Log.e("TronGridAPI", "Error getting Tron balances", e)
        return@withContext emptyMap<String, Double>()
    }
}

/**
 * Получение баланса конкретного токена Tron
 */
suspend fun getTronTokenBalance(walletAddress: String, tokenName: String, networkId: Int): String = withContext(Dispatchers.IO) {
    // Each call does a full account fetch, so asking for several symbols repeats the request every
    // time.
    val balances = getTronBalances(walletAddress, networkId)
    // A symbol that is absent, including every case that produced an empty map, comes back as "0";
    // a present value uses Double.toString, for example "2.5".
    return@withContext balances[tokenName]?.toString() ?: "0"
}
