package com.braranix.walletapp.AuxiliaryFunctions.DataClass

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.ElementType

/**
 * One settings row: its texts, its control, and the preference key that both stores its value and
 * picks the action of a tap.
 */
data class Element(
    val name: String,
    val description: String,
    val type: ElementType,
    val prefsKey: String
)
