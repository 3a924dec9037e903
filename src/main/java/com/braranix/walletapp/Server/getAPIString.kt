package com.braranix.walletapp.Server

import android.content.Context
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import com.braranix.walletapp.Network.HttpClientManager
import com.braranix.walletapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Calls [method] of the app's own server: POST {base_url}{method} with the JSON body
 * {"addr": addr, "msg": msg, "enc": encrypt}. [addr] (the user's address) names the account; with
 * [encrypt] the msg is SAFINACrypt-encrypted with addr as the password. Returns the answer text as
 * it came (it may be empty); an HTTP error status or no connection throws.
 */
suspend fun getAPIString(
    context: Context,
    method: String,
    msg: String = "",
    addr: String = GetMyAddr(context),
    encrypt: Boolean = false
): String = withContext(Dispatchers.IO) {
    val body = JSONObject().put("addr", addr).put("enc", encrypt)
        .put("msg", if (encrypt) SAFINACrypt.encrypt(msg, addr) else msg)
    val request = Request.Builder().url(context.getString(R.string.base_url) + method)
        .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
    HttpClientManager.client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("$method: HTTP ${response.code}")
        response.body?.string().orEmpty()
    }
}
