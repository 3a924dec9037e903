// Stand-in: the public explorers that BlockchainAPI calls (Etherscan, TronGrid, orgonscan, an
// Esplora-style Bitcoin API), reached through HttpClientManager's host rewrite, answering from the Ledger.
package stubs.server

import kotlinx.serialization.json.Json
import java.net.URI

/** Serves /{host}/{path} in the shape each explorer answers; null (404) for an unknown host. */
object Explorers {
    fun handle(uri: URI, body: String): String? {
        val host = uri.path.removePrefix("/").substringBefore("/")
        val path = uri.path.removePrefix("/$host")
        val query = uri.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        return when (host) {
            "api.etherscan.io", "api-sepolia.etherscan.io" -> if (query["action"] != "balance") obj("status" to "0", "message" to "NOTOK", "result" to "Error! Invalid action")
                else obj("status" to "1", "message" to "OK", "result" to Ledger.raw(Ledger.get(if (host == "api.etherscan.io") 3000 else 3040, query["address"].orEmpty(), "ETH"), 18).toString())
            "api.trongrid.io", "nile.trongrid.io" -> tron(if (host == "api.trongrid.io") 5000 else 5010, path.substringAfter("/v1/accounts/"))
            "orgonscan.org", "quasar.orgonscan.org" -> Json.parseToJsonElement(body).str("address").let {
                obj("address" to it, "balance" to Ledger.raw(Ledger.get(if (host == "orgonscan.org") 5800 else 5810, it, "ORG"), 6)) }
            "blockstream.info" -> {
                val sats = Ledger.raw(Ledger.get(if (path.startsWith("/testnet/")) 1010 else 1000, path.substringAfterLast("/"), "BTC"), 8)
                obj("address" to path.substringAfterLast("/"), "chain_stats" to obj("funded_txo_sum" to sats, "spent_txo_sum" to 0),
                    "mempool_stats" to obj("funded_txo_sum" to 0, "spent_txo_sum" to 0))
            }
            else -> null
        }?.toString()
    }

    /** TronGrid /v1/accounts/{addr}: TRX in sun, TLCA/LDFT as TRC10 ids, USDT under its TRC20 contract; no data for an unknown account. */
    private fun tron(net: Int, addr: String) = if (Ledger.of(addr).isEmpty()) obj("data" to emptyList<Any>()) else {
        val ids = if (net == 5000) mapOf("TLCA" to "1005279", "LDFT" to "1005280") else mapOf("TLCA" to "1005032", "LDFT" to "1005031")
        val usdt = if (net == 5000) "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t" else "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf"
        fun raw(token: String) = Ledger.raw(Ledger.get(net, addr, token), 6)
        obj("data" to listOf(obj("address" to addr, "balance" to raw("TRX"),
            "assetV2" to ids.map { (t, id) -> obj("key" to id, "value" to raw(t)) },
            "trc20" to listOf(obj(usdt to raw("USDT").toString())))), "success" to true)
    }
}
