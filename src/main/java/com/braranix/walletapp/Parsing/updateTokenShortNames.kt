package com.braranix.walletapp.Parsing

/**
 * tokenShortNames lists a wallet's tokens as comma-separated "NAME:amount" entries; the server sends
 * the names alone ("TRX,USDT"). Sets the amount of each token in [balances], keeps the others.
 */
fun updateTokenShortNames(tokenShortNames: String, balances: Map<String, String>): String =
    tokenShortNames.split(",").filter { it.isNotBlank() }.joinToString(",") { entry ->
        val name = entry.substringBefore(":").trim()
        balances[name]?.let { "$name:$it" } ?: entry.trim()
    }
