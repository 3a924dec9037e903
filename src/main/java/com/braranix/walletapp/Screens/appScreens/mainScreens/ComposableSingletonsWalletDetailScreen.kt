/*
 * Holds ready-made composable lambdas for the wallet detail screen: a heading slot, a back arrow,
 * an empty action row and two drawable icons. Because each is a top-level val, the same lambda
 * instance is reused rather than rebuilt on every recomposition.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import com.braranix.walletapp.R

/**
 * Typed with a ColumnScope receiver so it fits column-scoped slots, though it only calls
 * WalletInfoHeading.
 */
internal val walletInfoHeading: @Composable ColumnScope.() -> Unit = { WalletInfoHeading() }

/**
 * The 1.2f scale enlarges only the drawn arrow; the icon's measured layout size stays unchanged.
 */
internal val walletDetailBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier
            .scale(1.2f),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Emits nothing, for a row-scoped actions slot that must be supplied.
 */
internal val walletDetailNoActions: @Composable RowScope.() -> Unit = { }

internal val walletDetailExplorerIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.travel), contentDescription = "Travel",
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * The contentDescription text is what accessibility services read aloud.
 */
internal val walletDetailCopyIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.copy), contentDescription = "Copy",
        tint = MaterialTheme.colorScheme.onSurface
    )
}
