package com.braranix.walletapp.AuxiliaryFunctions.DataClass

/**
 * A language offered in the language picker: its own name, its English name, and the locale tag
 * (e.g. "ru") that is applied when it is chosen.
 */
data class LanguageOption(val displayName: String, val englishName: String, val code: String)
