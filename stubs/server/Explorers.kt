// Stand-in: the public explorers that BlockchainAPI calls (Etherscan, TronGrid, orgonscan, an
// Esplora-style Bitcoin API), reached through HttpClientManager's host rewrite, answering from the Ledger.
package stubs.server

import kotlinx.serialization.json.Json
import java.math.BigInteger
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
            "api.trongrid.io", "nile.trongrid.io" -> (if (host == "api.trongrid.io") 5000 else 5010).let { net ->
                val addr = path.substringAfter("/v1/accounts/").substringBefore("/")
                if (path.endsWith("/transactions")) incoming(net, addr, query["min_timestamp"]?.toLongOrNull() ?: 0, query["visible"] == "true") else tron(net, addr)
            }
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
        val ids = ids(net)
        val usdt = usdt(net)
        fun raw(token: String) = Ledger.raw(Ledger.get(net, addr, token), 6)
        obj("data" to listOf(obj("address" to addr, "balance" to raw("TRX"),
            "assetV2" to ids.map { (t, id) -> obj("key" to id, "value" to raw(t)) },
            "trc20" to listOf(obj(usdt to raw("USDT").toString())))), "success" to true)
    }

    private fun ids(net: Int) = if (net == 5000) mapOf("TLCA" to "1005279", "LDFT" to "1005280") else mapOf("TLCA" to "1005032", "LDFT" to "1005031")
    private fun usdt(net: Int) = if (net == 5000) "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t" else "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf"

    /** A Base58Check Tron address in hex ("41" and 20 bytes), as TronGrid writes addresses in transactions. */
    private fun hex(addr: String) = addr.fold(BigInteger.ZERO) { n, c ->
        n * BigInteger.valueOf(58) + BigInteger.valueOf("123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".indexOf(c).toLong()) }.toString(16).dropLast(8)

    /**
     * TronGrid /v1/accounts/{addr}/transactions?only_to=true: the Ledger's credits to addr from
     * [since] (ms) on, newest first; TRX as TransferContract, TRC10 as TransferAssetContract, USDT as a TRC20 transfer call.
     * Addresses are in hex unless [visible] (then in the T… form; the call's data stays hex).
     */
    private fun incoming(net: Int, addr: String, since: Long, visible: Boolean) = obj("data" to Ledger.credits.filter { it.network == net && it.to == addr && it.ts >= since }.reversed().map { c ->
        val raw = Ledger.raw(c.amount, 6)
        fun a(addr: String) = if (visible) addr else hex(addr)
        val (type, value) = when (c.token) {
            "TRX" -> "TransferContract" to obj("owner_address" to a(c.from), "to_address" to a(c.to), "amount" to raw)
            "USDT" -> "TriggerSmartContract" to obj("owner_address" to a(c.from), "contract_address" to a(usdt(net)),
                "data" to "a9059cbb" + hex(c.to).drop(2).padStart(64, '0') + raw.toString(16).padStart(64, '0'))
            else -> "TransferAssetContract" to obj("owner_address" to a(c.from), "to_address" to a(c.to), "asset_name" to ids(net)[c.token], "amount" to raw)
        }
        val block = (c.ts / 3000).toInt() // a block every 3 s
        obj("ret" to listOf(obj("contractRet" to "SUCCESS", "fee" to 0)), "signature" to emptyList<Any>(), "txID" to c.id, "net_usage" to 0,
            "raw_data_hex" to "", "net_fee" to 0, "energy_usage" to 0, "block_timestamp" to c.ts, "blockNumber" to block,
            "raw_data" to obj("ref_block_bytes" to "", "ref_block_hash" to "", "expiration" to c.ts + 60_000, "timestamp" to c.ts,
                "contract" to listOf(obj("parameter" to obj("type_url" to "type.googleapis.com/protocol.$type", "value" to value), "type" to type))),
            "internal_transactions" to emptyList<Any>(),
            "tx_info_json" to obj("blockNumber" to block, "blockTimeStamp" to c.ts, "contractResult" to listOf(""), "id" to c.id, "receipt" to obj()))
    }, "success" to true)
}
