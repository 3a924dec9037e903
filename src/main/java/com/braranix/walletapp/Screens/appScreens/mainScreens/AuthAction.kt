/*
 * Pairs a no-argument callback with a txUnid string and an isSign flag, which default to empty and
 * false.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

data class AuthAction(
    val action: () -> Unit,
    val txUnid: String = "",
    val isSign: Boolean = false
)
