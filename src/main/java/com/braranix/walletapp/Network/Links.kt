/*
 * Carries an optional next link, which stays null when the serialized input omits it.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val next: String? = null
)
