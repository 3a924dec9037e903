/*
 * Fetches an account by wallet address through gateAPI, decodes the JSON into ApiBody and writes
 * balances through repository: first the main balance under a fixed token entry, then one row per
 * assetV2 entry and one per orc20 entry. Token details come from repository by network and key, or
 * from getAsset when absent. Any exception ends the remaining steps and is only logged, so rows
 * inserted before it stay stored.
 */
package com.braranix.walletapp.AppViewModel

import android.content.Context
import android.util.Log
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.Network.ApiBody
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.gateAPI
import java.math.BigDecimal
import kotlinx.serialization.json.Json

internal suspend fun AppViewModel.getAccount(context: Context, mywallet: Wallets) {
    try {
        // The URL is the version string resource, then /accounts/, then the wallet address as is.
        val apiurl = context.getString(R.string.gate_api_ver) + "/accounts/" + mywallet.addr

        val respons_api = gateAPI(
            context,
            apiurl,        // url
            null,       // json (если не нужен — null)
            mywallet.network          // network
        )

        // ignoreUnknownKeys tolerates extra response fields, but a missing required field still
        // throws and ends in the catch.
        val json = Json { ignoreUnknownKeys = true }
        val apiBody = json.decodeFromString<ApiBody>(respons_api)

        Log.d("Wallet", "Address: ${apiBody.data.address}")
        Log.d("Wallet", "Balance: ${apiBody.data.balance}")

        // The raw balance is shifted six places left, e.g. "2500000" becomes "2.500000"; a
        // non-numeric value throws and stops the whole fetch.
        repository.insertBalans(
            Balans(
                tokenName = "braranix",
                tokenAdr = "0",
                ownerAdr = mywallet.addr,
                network = mywallet.network,
                balance = BigDecimal(apiBody.data.balance).movePointLeft(6).toPlainString()
            )
        )

        // --- assetV2 ---
        for (asset in apiBody.data.assetV2) {
            Log.d("AssetV2", "Token ${asset.key} = ${asset.value} (decimals=${asset.decimals})")

            var crt_token = repository.getTokenByAdr(mywallet.network, asset.key)

            if (crt_token == null) {
                crt_token = getAsset(context, mywallet.network, asset.key)
                if (crt_token != null) repository.insertTok(crt_token)
            }

            if (crt_token != null) {
                // A row is written only for a token with a non-empty name and address, so assets
                // whose details were not found are skipped.
                if (!crt_token.name.isNullOrEmpty() && crt_token.addr.isNotEmpty()) {
                    repository.insertBalans(
                        Balans(
                            tokenName = crt_token.name!!,
                            tokenAdr = crt_token.addr,
                            ownerAdr = mywallet.addr,
                            network = mywallet.network,
                            balance = BigDecimal(asset.value)
                                .movePointLeft(asset.decimals)
                                .toPlainString()
                        )
                    )
                }
            }
        }

        // --- orc20 ---
        for (token in apiBody.data.orc20) {
            Log.d(
                "orc20",
                "Token ${token.key} = ${token.value} (decimals=${token.decimals})"
            )

            var crt_token = repository.getTokenByAdr(mywallet.network, token.key)

            if (crt_token == null) {
                crt_token = getAsset(context, mywallet.network, token.key)
            }

            // Unlike assetV2, a fetched orc20 token is not cached with insertTok, and a row is
            // inserted even when no token was found, with empty name and address.
            val name = crt_token?.name.orEmpty()
            val addr = crt_token?.addr.orEmpty()

            repository.insertBalans(
                Balans(
                    tokenName = name,
                    tokenAdr = addr,
                    ownerAdr = mywallet.addr,
                    network = mywallet.network,
                    balance = BigDecimal(token.value)
                        .movePointLeft(token.decimals)
                        .toPlainString()
                )
            )
        }
    } catch (e: Exception) {
        // общий catch для всех ошибок в процессе
        Log.e("getaccount", "Error getting account. Да небось просто кривой json пришёл. всё норм.", e)
    }

}
