package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType

/** Text drawn in the typography role that type names, with the given weight and colour. */
@Composable
fun CustomText(text: String, fontWeight: FontWeight, type: TextType, color: Color) {
    val t = MaterialTheme.typography
    val style = when (type) {
        TextType.DISPLAY_LARGE -> t.displayLarge
        TextType.DISPLAY_MEDIUM -> t.displayMedium
        TextType.DISPLAY_SMALL -> t.displaySmall
        TextType.HEADLINE_LARGE -> t.headlineLarge
        TextType.HEADLINE_MEDIUM -> t.headlineMedium
        TextType.HEADLINE_SMALL -> t.headlineSmall
        TextType.TITLE_LARGE -> t.titleLarge
        TextType.TITLE_MEDIUM -> t.titleMedium
        TextType.TITLE_SMALL -> t.titleSmall
        TextType.BODY_LARGE -> t.bodyLarge
        TextType.BODY_MEDIUM -> t.bodyMedium
        TextType.BODY_SMALL -> t.bodySmall
        TextType.LABEL_LARGE -> t.labelLarge
        TextType.LABEL_MEDIUM -> t.labelMedium
        TextType.LABEL_SMALL -> t.labelSmall
    }
    Text(text = text, style = style, fontWeight = fontWeight, color = color)
}
