/*
 * Serializable record pairing a Parameter with a type string; both fields are required when
 * decoding.
 */
package com.braranix.walletapp.Network

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs Parameter to be serializable as well.
 */
@Serializable
data class Contract(
    val parameter: Parameter,
    val type: String
)
