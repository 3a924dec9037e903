package com.braranix.walletapp.DataBase.Entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A wallet of the user, keyed by its address. A leading '1' in myFlags marks it hidden.
 * The constructor order is the column order that WalletsDAO_Impl reads rows in.
 */
@Entity(tableName = "Wallets", primaryKeys = ["addr"])
data class Wallets(
    @ColumnInfo(name = "wallet_id") val walletId: Int = 0,
    val network: Int,
    val myFlags: String = "",
    val wallet_type: Int = 0,
    val name: String,
    val info: String = "",
    val addr: String,
    @ColumnInfo(name = "addr_info") val address_info: String? = null,
    val myUNID: String = "",
    val tokenShortNames: String = "",
    val slist: String = "",
    val minSignersCount: Int = 1,
    val group_id: String = "",
    @ColumnInfo(name = "PrK") val prk: String = "",
    val mnem: String = "",
    val signers: String = "",
) {
    /** Takes the keys of the wallets JSON file as argument names (my_flags, P = key, m = phrase). */
    constructor(
        network: Int, name: String, my_flags: String, info: String, addr: String,
        minSignersCount: Int, P: String, m: String, signers: String,
    ) : this(
        network = network, name = name, myFlags = my_flags, info = info, addr = addr,
        minSignersCount = minSignersCount, prk = P, mnem = m, signers = signers,
    )

    /** The export spells the key field prK. */
    val prK: String get() = prk
}
