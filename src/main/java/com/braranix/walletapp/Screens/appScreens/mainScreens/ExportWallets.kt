/*
 * Turns every wallet from the view model's list into one JSON array, writes it as indented text to
 * the given stream, then shows a short toast from the main dispatcher once writing has finished.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.braranix.walletapp.AppViewModel.AppViewModel
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

suspend fun exportWallets (viewModel: AppViewModel, outputStream: OutputStream, scope: CoroutineScope, context: Context){
        val wallets = viewModel.getWalletsList()
        // Each wallet becomes one JSONObject, appended in list order; an empty list writes "[]".
        val walletsArray = JSONArray()

        // Only the count is logged: the wallet entries hold private keys and mnemonics
        Log.d("--Export wallets--", wallets.size.toString())

        for (wallet in wallets){
            val obj = JSONObject()
            // Any field whose value is null is left out of the object, since JSONObject.put
            // removes the key when given null.
            obj.put("network", wallet.network)
            obj.put("my_flags", wallet.myFlags)
            obj.put("name", wallet.name)
            obj.put("info", wallet.info)
            obj.put("addr", wallet.addr)
            obj.put("minSignersCount", wallet.minSignersCount)
            obj.put("P", wallet.prK)
            obj.put("m", wallet.mnem)
            obj.put("signers", wallet.signers)
            walletsArray.put(obj)
        }

    // use closes the stream even if writing throws; the exception then propagates and the toast is
    // never launched.
    outputStream.use {
        // toString(2) indents by two spaces, and toByteArray encodes the text as UTF-8.
        it.write(walletsArray.toString(2).toByteArray())
        it.flush()
        it.close()
    }
    // The toast is posted on Dispatchers.Main because this suspend function may run on any thread.
    scope.launch(Dispatchers.Main) {
        Toast.makeText(context, androidx.appcompat.R.string.abc_action_mode_done, Toast.LENGTH_SHORT).show()
    }

    }
