package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import org.web3j.crypto.WalletUtils

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.Tap
import com.braranix.walletapp.AuxiliaryFunctions.Functions.savePrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr

/**
 * Registration tab 3: the user taps the missing words back in phrase order (Tap); "continue" then
 * stores the key made from the phrase the same way Write does for a restored one.
 */
@Composable
fun ConfirmPhraseScreen(viewModelReg: RegistrationViewModel, viewModelApp: AppViewModel, onContinue: () -> Unit) {
    val context = LocalContext.current
    val confirmed = remember { mutableStateOf(false) }
    PhraseStep(R.string.tap_seed_phrase, confirmed.value, {
        // Same passphrase and storage as Write, so a phrase restored later gives this key again.
        val credentials = WalletUtils.loadBip39Credentials("We are such stuff as dreams are made on", viewModelReg.mnemonicList.joinToString(" "))
        val ps = PasswordStorageHelper(context)
        savePrivateKeyBytes(ps, credentials.ecKeyPair.privateKey)
        ps.setData("MyPublicKey", credentials.ecKeyPair.publicKey.toByteArray())
        viewModelApp.insertSigner(Signer(context.getString(R.string.current_public_key), "", "", 1, GetMyAddr(context), true))
        onContinue()
    }) {
        Tap(viewModelReg.mnemonicList, confirmed, viewModelReg)
    }
}
