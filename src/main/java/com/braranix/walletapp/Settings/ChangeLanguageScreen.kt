package com.braranix.walletapp.Settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.DataClass.LanguageOption
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.AuxiliaryFunctions.Element.LanguageItem
import com.braranix.walletapp.R
import java.util.Locale

/** The languages the app's strings are written in. */
private val languages = listOf(LanguageOption("English", "English", "en"), LanguageOption("Русский", "Russian", "ru"))

/**
 * Picks the app's language: AppCompat stores it and recreates the activity in it. back is called
 * after a choice and by the back arrow.
 */
@Composable
fun ChangeLanguageScreen(viewModel: AppViewModel, back: () -> Unit) {
    // The app's own choice if one was made, else the device's language.
    val current = (AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()).language
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        CustomText(stringResource(R.string.change_language), FontWeight.Bold, TextType.TITLE_LARGE, MaterialTheme.colorScheme.onBackground)
        for (language in languages) {
            LanguageItem(language, language.code == current) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))
                back()
            }
        }
    }
}
