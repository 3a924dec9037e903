/*
 * Sends a JSON POST with the wallet address to a chain explorer's account endpoint, on the IO
 * dispatcher, and turns the balance it returns into a token amount as a string. An empty address,
 * an unknown network, a non-2xx status, a missing body or any exception all give back "0", so
 * callers cannot tell an error from an empty wallet.
 */
package com.braranix.walletapp.BlockchainAPI

import android.util.Log
import com.braranix.walletapp.Network.HttpClientManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Получение баланса ORG токена через Braranix API
 * Возвращает баланс токена или "0" при ошибке
 */
suspend fun getBraranixBalance(walletAddress: String, networkId: Int): String = withContext(Dispatchers.IO) {
    if (walletAddress.isEmpty()) return@withContext "0"

    // Only network IDs 5800 and 5810 are served; any other ID returns "0" before a request is
    // made.
    val url = when (networkId) {
        5800 -> "https://orgonscan.org/api/wallet/account" // Mainnet
        5810 -> "https://quasar.orgonscan.org/api/wallet/account" // Testnet
        else -> return@withContext "0"
    }

    try {
        Log.d("BraranixAPI", "Getting Braranix balance for address: $walletAddress on network: $networkId")

        val client = HttpClientManager.client
        // POST запрос с JSON телом
        val requestBody = JSONObject().apply {
            put("address", walletAddress)
            put("visible", true)
        }

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = requestBody.toString().toRequestBody(mediaType)

        val request = Request.Builder()
            .url(url)
            .post(body)
            .addHeader("Content-Type", "application/json")
            .build()

        // execute() blocks the calling thread, which is why the whole function runs inside
        // withContext(Dispatchers.IO).
        val response = client.newCall(request).execute()

        if (!response.isSuccessful) {
            Log.e("BraranixAPI", "Request failed with code: ${response.code}")
            response.close()
            return@withContext "0"
        }

        val responseBody = response.body?.string() ?: return@withContext "0"
        Log.d("BraranixAPI", "Braranix API response: $responseBody")

        // Парсинг ответа
        val json = JSONObject(responseBody)
        // optLong yields 0 when the response has no "balance" field, so such a reply gives "0.0"
        // rather than an error.
        val balance = json.optLong("balance", 0L)

        // Баланс приходит в минимальных единицах, 6 знаков после запятой
        val balanceInTokens = balance.toDouble() / 1_000_000.0

        Log.d("BraranixAPI", "Braranix balance: $balanceInTokens")
        // Worked example: a raw balance of 12345678 divided by 1_000_000 is 12.345678, returned as
        // "12.345678"; a missing field returns "0.0", which differs from the "0" of the failure
        // paths.
        return@withContext balanceInTokens.toString()

    } catch (e: Exception) {
        Log.e("BraranixAPI", "Error getting Braranix balance", e)
        return@withContext "0"
    }
}
