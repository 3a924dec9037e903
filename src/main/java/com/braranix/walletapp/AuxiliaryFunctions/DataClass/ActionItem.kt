package com.braranix.walletapp.AuxiliaryFunctions.DataClass

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.Actions

/** One tile of the home action grid: the action a tap reports, its label and its icon. */
data class ActionItem(
    val action: Actions,
    @StringRes val title: Int,
    @DrawableRes val icon: Int
)
