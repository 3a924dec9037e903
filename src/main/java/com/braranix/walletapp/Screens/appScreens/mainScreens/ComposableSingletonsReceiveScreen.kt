package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.braranix.walletapp.R

/**
 * Composable lambdas shared by the composables in
 * [com.braranix.walletapp.Screens.appScreens.mainScreens.ReceiveScreenKt].
 */
internal object ComposableSingletonsReceiveScreen {
  /**
   * The top bar title of [ReceiveScreen]
   */
  val title: @Composable () -> Unit = { ReceiveScreenTitle() }

  /**
   * The prompt to choose a wallet in [ReceiveScreen]
   */
  val chooseWalletPrompt: @Composable () -> Unit = { ReceiveScreenChooseWalletPrompt() }

  /**
   * The create wallet button's label in [ReceiveScreen]
   */
  val createWalletLabel: @Composable () -> Unit = { ReceiveScreenCreateWalletLabel() }

  /**
   * The back arrow icon of [ReceiveScreen]
   */
  val backIcon: @Composable () -> Unit = @Composable {
    // No tint is given, so the arrow uses the surrounding content color. Screen readers announce
    // the description "Back".
    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
  }

  /**
   * The copy icon of [ReceiveScreen]
   */
  val copyIcon: @Composable () -> Unit = @Composable {
    // Tinted with the theme's primary color, so the icon follows the active color scheme.
    Icon(painterResource(id = R.drawable.copy), contentDescription = "Copy", tint =
        MaterialTheme.colorScheme.primary)
  }

  /**
   * The share icon of [ReceiveScreen]
   */
  val shareIcon: @Composable () -> Unit = @Composable {
    // Uses the same primary tint as the copy icon, so the two actions look alike.
    Icon(painterResource(id = R.drawable.share), contentDescription = "Share", tint =
        MaterialTheme.colorScheme.primary)
  }
}
