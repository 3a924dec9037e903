package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.braranix.walletapp.R

/**
 * Composable lambdas shared by the composables in
 * [com.braranix.walletapp.Screens.appScreens.mainScreens.SendingScreenKt].
 */
internal object ComposableSingletonsSendingScreen {
  /**
   * Lambda 1 for [SendingScreen]
   */
  val lambda1: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
  }

  /**
   * Lambda 2 for [SendingScreen]
   */
  val lambda2: @Composable () -> Unit = @Composable {
    // Tinted onSurface explicitly instead of using the surrounding content color.
    Icon(imageVector = Icons.Default.MoreVert, contentDescription = "More", tint = MaterialTheme.colorScheme.onSurface)
  }

  /**
   * Lambda 3 for [SendingScreen]
   */
  val lambda3: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.export_address_book), fontWeight = FontWeight.Light)
  }

  /**
   * Lambda 4 for [SendingScreen]
   */
  val lambda4: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Rounded.Share, contentDescription = "Export")
  }

  /**
   * Lambda 5 for [SendingScreen]
   */
  val lambda5: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.import_address_book), fontWeight = FontWeight.Light)
  }

  /**
   * Lambda 6 for [SendingScreen]
   */
  val lambda6: @Composable () -> Unit = @Composable {
    // The receive drawable doubles as the import glyph.
    Icon(painterResource(id = R.drawable.receive), contentDescription = "Import")
  }

  /**
   * Lambda 7 for [SendingScreen]
   */
  val lambda7: @Composable RowScope.() -> Unit = @Composable {
    // The RowScope receiver lets this text fill a row-content slot, such as a button's content.
    Text(text = stringResource(id = R.string.accept), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
  }

  /**
   * Lambda 8 for [SendingScreen]
   */
  val lambda8: @Composable RowScope.() -> Unit = @Composable {
    // Styled the same as lambda7, so both choices match.
    Text(text = stringResource(id = R.string.cancel), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
  }
}
