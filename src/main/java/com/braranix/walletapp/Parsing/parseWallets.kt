package com.braranix.walletapp.Parsing

import com.braranix.walletapp.DataBase.Entities.Wallets
import org.json.JSONArray

/**
 * Reads the wallets_2 answer: a JSON array of objects keyed by the Wallets column names. Anything
 * else (empty text, an ERROR object, broken JSON) throws, so the caller's refresh writes nothing.
 */
fun parseWallets(json: String): List<Wallets> {
    val array = JSONArray(json)
    return (0 until array.length()).map { i ->
        with(array.getJSONObject(i)) {
            Wallets(
                getInt("wallet_id"), getInt("network"), optString("myFlags"), optInt("wallet_type"),
                optString("name"), optString("info"), getString("addr"), optString("addr_info").ifEmpty { null },
                optString("myUNID"), optString("tokenShortNames"), optString("slist"), optInt("minSignersCount", 1),
                optString("group_id"), optString("PrK"), optString("mnem"), optString("signers")
            )
        }
    }
}
