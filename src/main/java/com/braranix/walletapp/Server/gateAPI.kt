package com.braranix.walletapp.Server

import android.content.Context
import com.braranix.walletapp.Network.HttpClientManager
import com.braranix.walletapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Calls the gate API at {gate base}{url}: the test gate for test networks, the main one otherwise.
 * GET when [json] is null, else POST with it as the JSON body. Returns the answer text; an HTTP
 * error status or no connection throws.
 */
suspend fun gateAPI(context: Context, url: String, json: String?, network: Int): String = withContext(Dispatchers.IO) {
    val base = context.getString(if (network in listOf(1010, 3040, 5010, 5810)) R.string.test_gate_url else R.string.gate_url)
    val builder = Request.Builder().url(base + url)
    if (json != null) builder.post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
    HttpClientManager.client.newCall(builder.build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("$url: HTTP ${response.code}")
        response.body?.string().orEmpty()
    }
}
