package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity

/**
 * The balance of one token (name, contract) held by the address addr on a network. amount is a
 * plain decimal string. A new balance for the same (name, addr, network_id) replaces the old one.
 */
@Entity(tableName = "Balans", primaryKeys = ["name", "addr", "network_id"])
data class Balans(
    val name: String,
    val contract: String,
    val addr: String,
    val network_id: Int,
    val amount: String,
    val price: Double,
) {
    /** The names the balance fetch builds it with; the price is not known there. */
    constructor(tokenName: String, tokenAdr: String, ownerAdr: String, network: Int, balance: String) :
        this(tokenName, tokenAdr, ownerAdr, network, balance, 0.0)
}
