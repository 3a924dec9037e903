/*
 * Pairs a network's name and id with a mutable amount string.
 */
package com.braranix.walletapp.DataBase.DAO

data class NetworkBalance(
    val name:String,
    val network_id: Int,
    var amount: String
)
