package com.braranix.walletapp.AuxiliaryFunctions.DataClass

/** A titled group of settings rows. */
data class SettingsBlock(val header: String, val items: List<Element>)
