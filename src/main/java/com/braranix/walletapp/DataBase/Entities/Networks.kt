package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A blockchain the app knows; network_id is the id used everywhere (1000, 3000, 5000, 5800 and
 * their test networks).
 */
@Entity(tableName = "Networks")
data class Networks(
    @PrimaryKey val network_id: Int,
    val network_name: String,
    val link: String = "",
    val address_explorer: String = "",
    val tx_explorer: String = "",
    val block_explorer: String = "",
    val info: String = "",
    val status: Int = 0,
)
