/*
 * Immutable contact record; equality, hashCode and copy cover all six properties, including
 * isFavorite.
 */
package com.braranix.walletapp.DataBase.Entities

data class Signer(
    val name: String,
    val email: String,
    val telephone: String,
    val type: Int,
    val address: String,
    val isFavorite: Boolean
)
