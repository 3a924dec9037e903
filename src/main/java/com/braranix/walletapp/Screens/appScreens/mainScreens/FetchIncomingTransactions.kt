package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.braranix.walletapp.DataBase.Entities.IncomingTransaction
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.Network.HttpClientManager
import com.braranix.walletapp.Network.Meta
import com.braranix.walletapp.Network.Transaction
import com.braranix.walletapp.Network.Trc20Transfer
import com.braranix.walletapp.Server.TronAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Request
import org.web3j.utils.Numeric
import java.math.BigDecimal
import java.math.BigInteger

/** One page of the explorer's transactions of an account. */
@Serializable
private class TransactionsPage(val data: List<Transaction>, val meta: Meta? = null)

private val json = Json { ignoreUnknownKeys = true }

/** The names that getTronBalances (TronGridAPI.kt) gives the TRC10 ids and the USDT contracts of both networks. */
private val tronTokens = mapOf("1005279" to "TLCA", "1005280" to "LDFT", "1005031" to "LDFT", "1005032" to "TLCA",
    "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t" to "USDT", "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf" to "USDT")

/**
 * The transfers into [wallet] newer than [since] (ms), from the Tron explorer of its network
 * (5000 main net, 5010 Nile); an empty list for other networks. Amounts have 6 decimals (TRX,
 * the TRC10 tokens and USDT alike); addresses are asked for in the T… form (visible=true).
 */
internal suspend fun fetchIncomingTransactions(wallet: Wallets, since: Long?): List<IncomingTransaction> =
    withContext(Dispatchers.IO) {
        val host = when (wallet.network) {
            5000 -> "https://api.trongrid.io"
            5010 -> "https://nile.trongrid.io"
            else -> return@withContext emptyList()
        }
        val url = "$host/v1/accounts/${wallet.addr}/transactions?only_to=true&visible=true&min_timestamp=${(since ?: -1) + 1}"
        val body = HttpClientManager.client.newCall(Request.Builder().url(url).build()).execute()
            .use { if (it.isSuccessful) it.body?.string() else null } ?: return@withContext emptyList()
        json.decodeFromString<TransactionsPage>(body).data.mapNotNull { tx ->
            val contract = tx.raw_data.contract.firstOrNull() ?: return@mapNotNull null
            val v = contract.parameter.value
            val transfer = when (contract.type) {
                "TransferContract" -> Trc20Transfer("TRX", v.owner_address.orEmpty(), v.to_address.orEmpty(), BigInteger.valueOf(v.amount ?: 0))
                "TransferAssetContract" -> Trc20Transfer(v.asset_name.orEmpty(), v.owner_address.orEmpty(), v.to_address.orEmpty(), BigInteger.valueOf(v.amount ?: 0))
                // transfer(address,uint256): 4-byte selector, then the recipient and the amount in 32-byte words
                "TriggerSmartContract" -> v.data?.takeIf { it.startsWith("a9059cbb") && it.length >= 136 }?.let {
                    Trc20Transfer(v.contract_address.orEmpty(), v.owner_address.orEmpty(), TronAddress(Numeric.hexStringToByteArray("41" + it.substring(32, 72))), BigInteger(it.substring(72, 136), 16))
                }
                else -> null
            } ?: return@mapNotNull null
            IncomingTransaction(
                tx.txID, wallet.addr, contract.type,
                BigDecimal(transfer.amount).movePointLeft(6).stripTrailingZeros().toPlainString(),
                tronTokens[transfer.tokenContract] ?: transfer.tokenContract, transfer.from, transfer.to, tx.block_timestamp, wallet.network
            )
        }
    }
