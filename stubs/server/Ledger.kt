// Stand-in: the ledger behind the server stand-ins (what the chains would hold), in memory.
package stubs.server

import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap

/** Amounts in whole token units by network, address and token name. */
object Ledger {
    private val funds = ConcurrentHashMap<Triple<Int, String, String>, BigDecimal>()

    fun get(network: Int, addr: String, token: String): BigDecimal = funds[Triple(network, addr, token)] ?: BigDecimal.ZERO

    fun add(network: Int, addr: String, token: String, amount: BigDecimal) {
        funds.merge(Triple(network, addr, token), amount, BigDecimal::add)
    }

    /** Token name to amount held by [addr] on any network. */
    fun of(addr: String): Map<String, BigDecimal> = funds.filterKeys { it.second == addr }.mapKeys { it.key.third }

    /** The amount in the chain's smallest unit ([decimals] places). */
    fun raw(amount: BigDecimal, decimals: Int): BigInteger = amount.movePointRight(decimals).toBigInteger()
}
