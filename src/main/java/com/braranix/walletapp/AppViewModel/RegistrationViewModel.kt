package com.braranix.walletapp.AppViewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Registration state shared by its tabs. The tab survives recreation through saveState; the
 * 12 words of the phrase being backed up are kept in memory only.
 */
class RegistrationViewModel(private val state: SavedStateHandle) : ViewModel() {
    var selectedTabIndex by mutableIntStateOf(state["selectedTabIndex"] ?: 0)

    var mnemonicList: List<String> = emptyList()

    fun saveState(tabIndex: Int) {
        state["selectedTabIndex"] = tabIndex
    }
}
