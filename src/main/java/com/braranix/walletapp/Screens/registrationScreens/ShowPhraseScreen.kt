package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import java.security.SecureRandom

import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.MnemonicPhraseGrid
import com.braranix.walletapp.R
import org.web3j.crypto.MnemonicUtils

/**
 * Registration tab 2: makes a new 12-word BIP-39 phrase (once, kept in viewModel.mnemonicList)
 * and shows it hidden until tapped; "continue" opens only after it has been revealed.
 */
@Composable
fun ShowPhraseScreen(viewModel: RegistrationViewModel, onContinue: () -> Unit) {
    val revealed = remember { mutableStateOf(false) }
    val words = remember {
        if (viewModel.mnemonicList.isEmpty()) {
            // 128 bits of entropy give 12 words.
            viewModel.mnemonicList =
                MnemonicUtils.generateMnemonic(ByteArray(16).also { SecureRandom().nextBytes(it) }).split(" ")
        }
        viewModel.mnemonicList
    }
    PhraseStep(R.string.mnemoPhrase, revealed.value, onContinue) {
        Text(stringResource(R.string.seed_phrase_alert_text))
        MnemonicPhraseGrid(words, revealed.value, { revealed.value = true })
    }
}
