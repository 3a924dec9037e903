package com.braranix.walletapp.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

// The code uses `scrim` as a muted grey for secondary text and empty PIN dots, so it is a mid grey
// in both schemes rather than Material's black.
val LightColors = lightColorScheme(
    primary = Color(0xFF1E5AA8),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFC9DBF5),
    onPrimaryContainer = Color(0xFF0D2B52),
    secondary = Color(0xFF4E6A8C),
    onSecondary = Color.White,
    background = Color(0xFFF2F4F7),
    onBackground = Color(0xFF1A1C1F),
    surface = Color.White,
    onSurface = Color(0xFF1A1C1F),
    onSurfaceVariant = Color(0xFF5A6170),
    scrim = Color(0xFF9AA0A8)
)

val DarkColors = darkColorScheme(
    primary = Color(0xFF8DB8F2),
    onPrimary = Color(0xFF0D2B52),
    primaryContainer = Color(0xFF2A3F5C),
    onPrimaryContainer = Color(0xFFC9DBF5),
    secondary = Color(0xFFA9C1DE),
    onSecondary = Color(0xFF1B2F45),
    background = Color(0xFF111317),
    onBackground = Color(0xFFE3E5E9),
    surface = Color(0xFF1C1F24),
    onSurface = Color(0xFFE3E5E9),
    onSurfaceVariant = Color(0xFFB3BAC6),
    scrim = Color(0xFF7D838C)
)
