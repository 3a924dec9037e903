/*
 * Room entity for one row of the Tokens table.
 */
package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity

/**
 * Keyed by addr alone, so each address holds one row whatever its network_id.
 */
@Entity(tableName = "Tokens", primaryKeys = ["addr"])
data class Tokens(
    val network_id: Int,
    val name: String,
    val addr:String="",
    val myFlags: String="",
    val decimals: Int=6,
    val info: String = "",
    val symbol:String = "",
    val type: String,
)
