/*
 * Reads a UTF-8 JSON array of wallet objects from a content URI and passes each element, in array
 * order, to the repository as a Wallets entity. A short Toast on the main thread reports success
 * or failure, and any exception stops the loop.
 */
package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.appcompat.R
import androidx.lifecycle.viewModelScope
import com.braranix.walletapp.DataBase.Entities.Wallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

suspend fun AppViewModel.importWalletsFromJson(context: Context, uri: Uri) {
    try {
        // If the resolver returns no stream, the function returns quietly and shows no Toast.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return
        val jsonStr = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

        val jsonArray = JSONArray(jsonStr)
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.getJSONObject(i)

            // The network, name and addr fields are required: a missing one makes getInt/getString
            // throw, which jumps to the catch and skips the remaining elements.
            val network = obj.getInt("network")
            val name = obj.getString("name")
            val addr = obj.getString("addr")
            // Optional fields default to an empty string when absent, and minSignersCount defaults
            // to 1.
            val my_flags = obj.optString("my_flags")
            val info = obj.optString("info")
            val minSignersCount = obj.optInt("minSignersCount", 1)
            val P = obj.optString("P")
            val m = obj.optString("m")
            val signers = obj.optString("signers")

            val walletEntity = Wallets(
                network = network,
                name = name,
                my_flags = my_flags,
                info = info,
                addr = addr,
                minSignersCount = minSignersCount,
                P = P,
                m = m,
                signers = signers
            )
            // Wallets added before a failing element are not undone here.
            repository.addWallet(walletEntity)
        }
        // Успех
        viewModelScope.launch(Dispatchers.Main) {
            // Shows appcompat's abc_action_mode_done string as the success message.
            Toast.makeText(context, R.string.abc_action_mode_done, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Log.e("IMPORT", "Ошибка импорта", e)
        viewModelScope.launch(Dispatchers.Main) {
            Toast.makeText(context, "Import ERROR!", Toast.LENGTH_SHORT).show()
        }
    }
}
