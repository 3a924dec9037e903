/*
 * Opening choice of registration, with both ways forward gated by one remembered flag for
 * accepting the terms. The restore button reads the flag directly, while AnimatedContent gets it
 * along with the new-user callback and a lambda to write it back.
 */
package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.AnimatedContent
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.R

/**
 * Registration tab 0: start as a new user ("begin") or restore a key from a seed phrase. Both
 * stay disabled until the terms of use are accepted.
 */
@Composable
fun NewUserScreenColumn(
    onNewUserButtonClicked: () -> Unit,
    onRestoreFromSeedPhraseClicked: () -> Unit
) {
    // The acceptance is kept only in memory; it starts false every time this screen enters the
    // composition.
    val termsAccepted = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomText(stringResource(R.string.welcome), FontWeight.Bold, TextType.HEADLINE_MEDIUM, MaterialTheme.colorScheme.onBackground)
        // Disabled until the terms are accepted, so restore cannot be started first.
        TextButton(onClick = onRestoreFromSeedPhraseClicked, enabled = termsAccepted.value) {
            Text(stringResource(R.string.restoreKeysFromMem))
        }
        // The lambda is how AnimatedContent reports a new acceptance value back into
        // termsAccepted.
        AnimatedContent(termsAccepted.value, onNewUserButtonClicked) { termsAccepted.value = it }
    }
}
