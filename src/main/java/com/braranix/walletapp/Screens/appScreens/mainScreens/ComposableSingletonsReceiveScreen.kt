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
   * Lambda 1 for [ReceiveScreen]
   */
  val lambda1: @Composable () -> Unit = { ReceiveScreenLambda1() }

  /**
   * Lambda 2 for [ReceiveScreen]
   */
  val lambda2: @Composable () -> Unit = { ReceiveScreenLambda2() }

  /**
   * Lambda 3 for [ReceiveScreen]
   */
  val lambda3: @Composable () -> Unit = { ReceiveScreenLambda3() }

  /**
   * Lambda 4 for [ReceiveScreen]
   */
  val lambda4: @Composable () -> Unit = @Composable {
    // No tint is given, so the arrow uses the surrounding content color. Screen readers announce
    // the description "Back".
    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
  }

  /**
   * Lambda 5 for [ReceiveScreen]
   */
  val lambda5: @Composable () -> Unit = @Composable {
    // Tinted with the theme's primary color, so the icon follows the active color scheme.
    Icon(painterResource(id = R.drawable.copy), contentDescription = "Copy", tint =
        MaterialTheme.colorScheme.primary)
  }

  /**
   * Lambda 6 for [ReceiveScreen]
   */
  val lambda6: @Composable () -> Unit = @Composable {
    // Uses the same primary tint as the copy icon, so the two actions look alike.
    Icon(painterResource(id = R.drawable.share), contentDescription = "Share", tint =
        MaterialTheme.colorScheme.primary)
  }
}
