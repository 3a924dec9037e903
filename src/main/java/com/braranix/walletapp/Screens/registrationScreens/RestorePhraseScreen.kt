package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.Write
import com.braranix.walletapp.R

/**
 * Registration tab 4 (restore): the 12 words are typed into Write, which checks the phrase and
 * stores its key; "continue" opens once it has.
 */
@Composable
fun RestorePhraseScreen(viewModel: AppViewModel, onContinue: () -> Unit) {
    val restored = remember { mutableStateOf(false) }
    PhraseStep(R.string.write_seed_phrase, restored.value, onContinue) {
        Write(restored, viewModel = viewModel)
    }
}
