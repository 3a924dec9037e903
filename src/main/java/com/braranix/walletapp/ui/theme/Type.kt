/*
 * Builds the app's Typography by taking Material 3's default instance and copying each of its
 * fifteen text styles with only the font family swapped. Sizes, weights, line heights and letter
 * spacing therefore stay Material's defaults.
 */
package com.braranix.walletapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.braranix.walletapp.R

/**
 * A single font resource backs the family, so every role below renders from that one file.
 */
private val typographica = FontFamily(Font(R.font.typographica))

/** Material 3's default sizes, every role set in the app's own font. */
val AppTypography = Typography().run {
    // run makes the default instance the receiver, so displayLarge and the rest on each right-hand
    // side read its styles before copy replaces fontFamily.
    Typography(
        displayLarge = displayLarge.copy(fontFamily = typographica),
        displayMedium = displayMedium.copy(fontFamily = typographica),
        displaySmall = displaySmall.copy(fontFamily = typographica),
        headlineLarge = headlineLarge.copy(fontFamily = typographica),
        headlineMedium = headlineMedium.copy(fontFamily = typographica),
        headlineSmall = headlineSmall.copy(fontFamily = typographica),
        titleLarge = titleLarge.copy(fontFamily = typographica),
        titleMedium = titleMedium.copy(fontFamily = typographica),
        titleSmall = titleSmall.copy(fontFamily = typographica),
        bodyLarge = bodyLarge.copy(fontFamily = typographica),
        bodyMedium = bodyMedium.copy(fontFamily = typographica),
        bodySmall = bodySmall.copy(fontFamily = typographica),
        labelLarge = labelLarge.copy(fontFamily = typographica),
        labelMedium = labelMedium.copy(fontFamily = typographica),
        labelSmall = labelSmall.copy(fontFamily = typographica)
    )
}
