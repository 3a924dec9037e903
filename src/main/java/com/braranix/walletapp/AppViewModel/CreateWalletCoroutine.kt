package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.braranix.walletapp.Server.getAPIString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private class CreateWalletCoroutine(val context: Context, val msg:String,val model:AppViewModel)
:suspend CoroutineScope.() -> Unit{
    override suspend operator fun invoke(p1: CoroutineScope) {
        try {
            // fourth parameter keeps its default, the flag goes to the fifth one
            val answ = getAPIString(context,"newWallet",msg, encrypt = true)
            // Empty or non-JSON answers throw here and end up in the catch.
            val json = JSONObject(answ)
            // An ERROR key ends silently; without myUNID no wallets are refreshed either.
            if(json.has("ERROR")) return
            if(json.has("myUNID")){
                model.fillWallets(context)
            }

        }
        catch (e:Exception){
            Log.e("createWallet","Error creating wallet",e)
            // Toast needs the main thread, which this block may not be on.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "Error creating wallet", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
