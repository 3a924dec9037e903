package com.braranix.walletapp.DataBase.Entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A transaction record as the server sends it: status 0 waits for signatures, 3 is rejected
 * (the reason is kept in deny); init_ts is in unix seconds.
 */
@Entity(tableName = "AllTX")
data class AllTX(
    @PrimaryKey val unid: String,
    val id: Int = 0,
    val tx: String = "",
    val minsign: Int = 1,
    val waitEC: String = "",
    val signedEC: String = "",
    val waitEmail: String = "",
    val signedEmail: String = "",
    val waitSMS: String = "",
    val signedSMS: String = "",
    val network: Int = 0,
    val token: String = "",
    val to_addr: String = "",
    val info: String = "",
    val tx_value: Double = 0.0,
    val value_hex: String = "",
    val init_ts: Int = 0,
    val eMSG: String = "",
    val instant: Int = 0,
    val json_info: String = "",
    val lifetime: Int = 0,
    val cancel: Int = 0,
    val deny: String = "",
    val from: String = "",
    val status: Int = 0,
    val type: Int = 0,
    val r1: String = "",
)
