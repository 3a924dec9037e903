// Stand-in: the app's gate API (accounts and asset lookup), answering from the Ledger.
package stubs.server

/**
 * Serves the main and the test gate alike (paths {ver}/... and test/{ver}/...).
 * GET {ver}/accounts/{addr}: {"success": true, "data": {"address", "balance": raw ORG (6 decimals),
 * "assetV2": [{"key": token, "value": raw, "decimals": 6}]}} for the tokens the Ledger holds there.
 * GET {ver}/assets/{key}: {"data": [{"id", "name", "symbol", "decimals", "type"}]}, empty for an unknown token.
 */
object GateServer {
    private const val NATIVE = "ORG"

    fun handle(path: String): String? {
        val (what, key) = path.split("/").takeLast(2).takeIf { it.size == 2 } ?: return null
        return when (what) {
            "accounts" -> {
                val held = Ledger.of(key)
                obj("success" to true, "data" to obj("address" to key, "balance" to Ledger.raw(held[NATIVE] ?: 0.toBigDecimal(), 6),
                    "assetV2" to held.filterKeys { it != NATIVE }.map { (t, v) -> obj("key" to t, "value" to Ledger.raw(v, 6), "decimals" to 6) }))
            }
            "assets" -> obj("data" to AppServer.nets.flatMap { it.tokens.split(",") }.distinct().filter { it == key }
                .map { obj("id" to it, "name" to it, "symbol" to it, "decimals" to 6, "type" to if (it == NATIVE) "native" else "token") })
            else -> null
        }?.toString()
    }
}
