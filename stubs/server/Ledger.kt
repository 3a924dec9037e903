// Stand-in: the ledger behind the server stand-ins (what the chains would hold), in memory.
package stubs.server

import java.math.BigDecimal
import org.web3j.crypto.Hash
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Amounts in whole token units by network, address and token name. */
object Ledger {
    private val funds = ConcurrentHashMap<Triple<Int, String, String>, BigDecimal>()
    /** Sender of the faucet's grants: the Tron zero address. */
    const val FAUCET = "T9yD14Nj9j7xAB4dbGeiX9h8unkKHxuWwb"

    /** A credit of [amount] to [to] as the chain logs it: [ts] in ms, [id] a 64-hex transaction id. */
    class Credit(val network: Int, val from: String, val to: String, val token: String, val amount: BigDecimal, n: Int) {
        val ts = System.currentTimeMillis()
        val id: String = Numeric.toHexStringNoPrefix(Hash.sha256("$n|$network|$from|$to|$token|$amount|$ts".toByteArray()))
    }
    /** The credits, oldest first. */
    val credits = CopyOnWriteArrayList<Credit>()

    fun get(network: Int, addr: String, token: String): BigDecimal = funds[Triple(network, addr, token)] ?: BigDecimal.ZERO

    /** Adds [amount] (negative to take); a credit with a sender [from] is also logged in [credits]. */
    fun add(network: Int, addr: String, token: String, amount: BigDecimal, from: String? = null) {
        funds.merge(Triple(network, addr, token), amount, BigDecimal::add)
        if (from != null) credits += Credit(network, from, addr, token, amount, credits.size)
    }

    /** Token name to amount held by [addr] on any network. */
    fun of(addr: String): Map<String, BigDecimal> = funds.filterKeys { it.second == addr }.mapKeys { it.key.third }

    /** The amount in the chain's smallest unit ([decimals] places). */
    fun raw(amount: BigDecimal, decimals: Int): BigInteger = amount.movePointRight(decimals).toBigInteger()
}
