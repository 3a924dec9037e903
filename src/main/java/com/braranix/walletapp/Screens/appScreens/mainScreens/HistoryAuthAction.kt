/*
 * Has the same fields and defaults as AuthAction but is a separate type, so one cannot be passed
 * where the other is expected.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

data class HistoryAuthAction(
    val action: () -> Unit,
    val txUnid: String = "",
    val isSign: Boolean = false
)
