package com.braranix.walletapp.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Rounded corners shared by cards, buttons, fields and dialogs. */
val newRoundedShape: Shape = RoundedCornerShape(12.dp)

/** Only the top corners rounded: bottom sheets and panels that rise from the bottom edge. */
val topRoundedShape: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

/** Fully rounded ends (a pill), for the filter chips. */
val roundedShape: Shape = RoundedCornerShape(percent = 50)

/** Padding between a screen's edge and its content. */
val paddingColumn: Dp = 16.dp
