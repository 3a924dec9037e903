/*
 * Room entity for one stored transaction row in the TXS table, carrying its value, status and
 * signing fields.
 */
package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity

/**
 * Rows are keyed by network, token, sender, receiver and init_ts together; init_ts defaults to 0,
 * so rows built without it share that key part.
 */
@Entity(tableName = "TXS", primaryKeys =["network","tokenid","from_addr","to_addr","init_ts"])
data class TXS(
    val tx: String = "",
    val to_addr: String,
    val from_addr: String,
    val network: Int,
    val tx_value: String,
    val txjson: String = "",
    val tokenid: String,
    val info: String = "",
    val minsign: Int = 1,
    val waitEC: String = "",
    val signedEC: String = "",
    val init_ts: Int = 0,
    val eMSG: String = "",
    val status: Int = 0,
    val type: Int = 0,
    val r1: String = "",
)
