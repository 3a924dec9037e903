// Stand-in: the app's own server (wallets, networks, transactions to sign), state kept in memory.
package stubs.server

import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import com.braranix.walletapp.Server.GetAddrFromKey
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import java.math.BigDecimal
import java.util.UUID

/**
 * Answers POST /api/{method} with the body {"addr": user, "msg": text, "enc": bool} that
 * getAPIString sends; an encrypted msg is decrypted with the user's address as the password.
 * Messages are JSON objects; a method that needs one answers "" to an empty msg, and refusals
 * are {"ERROR": reason}.
 */
object AppServer {
    class Net(val id: Int, val name: String, val tokens: String, val explorer: String)
    class Wallet(val id: Int, val net: Net, val name: String, val addr: String, val signers: List<String>) {
        val unid = UUID.randomUUID().toString()
        var flags = "0"
    }
    class Tx(val id: Int, val w: Wallet, val to: String, val token: String, val amount: BigDecimal, val info: String) {
        val unid = UUID.randomUUID().toString()
        /** What the signers sign (sent as json_info, which nothing displays). */
        val hash: String = Hash.sha3String("$unid|${w.addr}|$to|$token|$amount").removePrefix("0x")
        /** The `tx` field as the app reads it: empty until executed, then the chain's transaction id, or the failure's text. */
        var tx = ""
        val ts = (System.currentTimeMillis() / 1000).toInt()
        val signed = mutableListOf<String>()
        var status = 0 // 0 waiting, 1 done, 2 failed, 3 rejected
        var deny = ""
        var eMSG = ""
    }

    /** The networks served; the native coin is the first token. */
    val nets = listOf(
        Net(1000, "Bitcoin", "BTC", "https://blockstream.info"), Net(1010, "Bitcoin Testnet", "BTC", "https://blockstream.info/testnet"),
        Net(3000, "Ethereum", "ETH", "https://etherscan.io"), Net(3040, "Sepolia", "ETH", "https://sepolia.etherscan.io"),
        Net(5000, "Tron", "TRX,USDT,TLCA,LDFT", "https://tronscan.org/#"), Net(5010, "Tron Nile", "TRX,USDT,TLCA,LDFT", "https://nile.tronscan.org/#"),
        Net(5800, "Braranix", "ORG", "https://orgonscan.org"), Net(5810, "Braranix Quasar", "ORG", "https://quasar.orgonscan.org"))
    /** What a new wallet gets of each of its tokens (the stand-in's faucet). */
    val GRANT = BigDecimal(100)
    val wallets = mutableListOf<Wallet>()
    val txs = mutableListOf<Tx>()
    /** Deleted users and their reasons. */
    val deleted = mutableMapOf<String, String>()

    @Synchronized
    fun handle(method: String, body: String): String {
        val req = Json.parseToJsonElement(body)
        val user = req.str("addr")
        if (user.isEmpty()) return err("unknown user")
        val text = if (req.jsonObject["enc"]?.jsonPrimitive?.boolean == true) SAFINACrypt.decrypt(req.str("msg"), user) ?: return err("cannot decrypt")
        else req.str("msg")
        when (method) {
            "networks" -> return json(nets.map { obj("network_id" to it.id, "network_name" to it.name, "link" to it.explorer,
                "address_explorer" to "${it.explorer}/address/", "tx_explorer" to "${it.explorer}/tx/", "block_explorer" to "${it.explorer}/block/",
                "info" to it.tokens, "status" to 1) }).toString()
            "wallets_2" -> return json(wallets.filter { user in it.signers }.map(::walletJson)).toString()
            "needSign" -> return json(txs.filter { user in it.w.signers }.map(::txJson)).toString()
        }
        if (text.isBlank()) return ""
        val m = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return err("bad message")
        val tx = txs.find { it.unid == m.str("unid") }
        return when (method) {
            "newWallet" -> newWallet(user, m)
            "createTransaction" -> createTransaction(user, m)
            "signTX" -> if (tx == null || !pending(tx, user)) err("no such transaction") else sign(tx, user, m.str("sign"))
            "rejectTX" -> if (tx == null || !pending(tx, user)) err("no such transaction") else if (m.str("reason").isBlank()) err("no reason")
                else txJson(tx.apply { status = 3; deny = m.str("reason") }).toString()
            "setFlags" -> wallets.find { it.addr == m.str("addr") && user in it.signers }?.let { it.flags = m.str("myFlags"); walletJson(it).toString() } ?: err("no such wallet")
            "deleteAccount" -> if (m.str("reason").isBlank()) err("no reason") else {
                deleted[user] = m.str("reason")
                wallets.removeAll { it.signers == listOf(user) }
                obj("OK" to "deleted").toString()
            }
            else -> err("unknown method $method")
        }
    }

    private fun err(reason: String) = obj("ERROR" to reason).toString()

    private fun pending(tx: Tx, user: String) = tx.status == 0 && user in tx.w.signers && user !in tx.signed

    /** msg {"network": "5010", "name": "..."}: makes a wallet with a fresh address and grants it [GRANT] of each token. */
    private fun newWallet(user: String, m: JsonElement): String {
        val net = nets.find { it.id.toString() == m.str("network") } ?: return err("unknown network")
        if (m.str("name").isBlank()) return err("no name")
        val key = Keys.createEcKeyPair()
        val addr = when (net.id / 1000) {
            1 -> (if (net.id == 1000) "bc1q" else "tb1q") + Keys.getAddress(key.publicKey)
            3 -> Keys.toChecksumAddress(Keys.getAddress(key.publicKey))
            else -> GetAddrFromKey(key.publicKey.toByteArray())
        }
        val w = Wallet(wallets.size + 1, net, m.str("name"), addr, listOf(user)).also { wallets += it }
        net.tokens.split(",").forEach { Ledger.add(net.id, addr, it, GRANT, Ledger.FAUCET) }
        return obj("myUNID" to w.unid, "addr" to addr).toString()
    }

    /** msg {"wallet": from addr, "to": addr, "token": name, "amount": "1.5", "info": purpose}: a transaction waiting for the signers. */
    private fun createTransaction(user: String, m: JsonElement): String {
        val w = wallets.find { it.addr == m.str("wallet") && user in it.signers } ?: return err("no such wallet")
        val amount = m.str("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return err("bad amount")
        val token = m.str("token")
        if (token !in w.net.tokens.split(",")) return err("unknown token")
        if (m.str("to").isBlank()) return err("no recipient")
        if (Ledger.get(w.net.id, w.addr, token) < amount) return err("insufficient funds")
        return txJson(Tx(txs.size + 1, w, m.str("to"), token, amount, m.str("info")).also { txs += it }).toString()
    }

    /** [sign] is the hex r‖s‖v signature of the tx hash by the user's key; the last needed one executes the transfer. */
    private fun sign(tx: Tx, user: String, sign: String): String {
        val s = runCatching { Numeric.hexStringToByteArray(sign) }.getOrNull()?.takeIf { it.size == 65 } ?: return err("bad signature")
        val key = runCatching { Sign.signedMessageHashToKey(Numeric.hexStringToByteArray(tx.hash),
            Sign.SignatureData(s[64], s.copyOfRange(0, 32), s.copyOfRange(32, 64))) }.getOrNull()
        if (key == null || GetAddrFromKey(key.toByteArray()) != user) return err("bad signature")
        tx.signed += user
        if (tx.signed.size >= tx.w.signers.size) {
            val net = tx.w.net.id
            if (Ledger.get(net, tx.w.addr, tx.token) < tx.amount) { tx.status = 2; tx.eMSG = "insufficient funds"; tx.tx = tx.eMSG }
            else {
                Ledger.add(net, tx.w.addr, tx.token, tx.amount.negate()); Ledger.add(net, tx.to, tx.token, tx.amount, tx.w.addr)
                tx.status = 1; tx.tx = Ledger.credits.last().id
            }
        }
        return txJson(tx).toString()
    }

    private fun walletJson(w: Wallet) = obj("wallet_id" to w.id, "network" to w.net.id, "myFlags" to w.flags, "wallet_type" to 0,
        "name" to w.name, "info" to w.name, "addr" to w.addr, "addr_info" to "", "myUNID" to w.unid, "tokenShortNames" to w.net.tokens,
        "slist" to w.signers.joinToString(","), "minSignersCount" to w.signers.size, "group_id" to "", "signers" to w.signers.joinToString(","))

    /** The 27 fields of a TX / AllTX row. */
    private fun txJson(t: Tx) = obj("unid" to t.unid, "id" to t.id, "tx" to t.tx, "minsign" to t.w.signers.size,
        "waitEC" to t.w.signers.joinToString(","), "signedEC" to t.signed.joinToString(","), "waitEmail" to "", "signedEmail" to "",
        "waitSMS" to "", "signedSMS" to "", "network" to t.w.net.id, "token" to t.token, "to_addr" to t.to, "info" to t.info,
        "tx_value" to t.amount.toDouble(), "value_hex" to "0x" + Ledger.raw(t.amount, 6).toString(16), "init_ts" to t.ts, "eMSG" to t.eMSG,
        "instant" to 0, "json_info" to t.hash, "lifetime" to 0, "cancel" to 0, "deny" to t.deny, "from" to t.w.addr, "status" to t.status,
        "type" to 0, "r1" to "")
}
