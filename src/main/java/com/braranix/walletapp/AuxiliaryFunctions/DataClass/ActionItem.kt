package com.braranix.walletapp.AuxiliaryFunctions.DataClass

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.Actions

/**
 * One tile of the home action grid: the action a tap reports, its label (string resource) and its
 * icon (drawable resource).
 */
data class ActionItem(
    val action: Actions,
    val title: Int,
    val icon: Int
)
