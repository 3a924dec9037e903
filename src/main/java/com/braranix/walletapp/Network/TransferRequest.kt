/*
 * Carries transfer parameters; amount is a BigDecimal, and visible defaults to true.
 */
package com.braranix.walletapp.Network

import java.math.BigDecimal

data class TransferRequest(
    val owner_address: String,
    val to_address: String,
    val amount: BigDecimal,
    val visible: Boolean = true
)
