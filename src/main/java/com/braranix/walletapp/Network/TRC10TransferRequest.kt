/*
 * Bundles addresses, a BigDecimal amount and asset name; visible defaults true.
 */
package com.braranix.walletapp.Network

import java.math.BigDecimal

data class TRC10TransferRequest(
    val owner_address: String,
    val to_address: String,
    val amount: BigDecimal,
    val asset_name: String,
    val visible: Boolean = true
)
