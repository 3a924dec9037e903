package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

/**
 * The value of a Tron contract parameter. Its keys depend on the contract type (transfer, asset
 * transfer, smart-contract call), so every field is optional.
 */
@Serializable
data class ContractValue(
    val owner_address: String? = null,
    val to_address: String? = null,
    val amount: Long? = null,
    val asset_name: String? = null,
    val contract_address: String? = null,
    val data: String? = null
)
