package com.braranix.walletapp.AuxiliaryFunctions.ENUM

/**
 * Two states, ENTERING_FIRST and CONFIRMING, carrying no data or behaviour.
 */
enum class EntryState { ENTERING_FIRST, CONFIRMING }
