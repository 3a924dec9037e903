/*
 * Room entity mapping an owner, blockchain and token to a wallet address.
 */
package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity

/**
 * The address is not in the key, so each owner, blockchain and token triple holds one address.
 */
@Entity(tableName = "WalletAddress", primaryKeys =["token","blockchain","ownerName"])
data class WalletAddress(
    val ownerName: String,
    val address: String,
    val blockchain:String,
    val token:String)
