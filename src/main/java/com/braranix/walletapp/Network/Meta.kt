/*
 * Serializable record whose property names, like page_size, serve directly as keys, nesting a
 * Links object.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val at : Long,
    val page_size: Int,
    val fingerprint: String,
    val links: Links)
