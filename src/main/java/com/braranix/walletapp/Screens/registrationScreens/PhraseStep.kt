/*
 * Lays out the seed-phrase tabs the same way: title, the caller's content, and a continue button
 * whose enabled flag comes entirely from the caller.
 */
package com.braranix.walletapp.Screens.registrationScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.R

/** Frame of the seed-phrase tabs: a title, the phrase element, and "continue" once enabled. */
@Composable
internal fun PhraseStep(title: Int, continueEnabled: Boolean, onContinue: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The positional arguments are the vertical arrangement and the horizontal alignment, giving
    // 12 dp between the title, content and button.
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
        CustomText(stringResource(title), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        // The content runs in this Column's scope, so it sits between title and button and is
        // spaced like them.
        content()
        CustomButton(R.string.button_continue, onContinue, continueEnabled)
    }
}
