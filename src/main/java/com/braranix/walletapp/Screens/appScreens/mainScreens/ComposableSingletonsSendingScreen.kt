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
   * The back arrow icon of [SendingScreen]
   */
  val backIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
  }

  /**
   * The overflow menu icon of [SendingScreen]
   */
  val moreIcon: @Composable () -> Unit = @Composable {
    // Tinted onSurface explicitly instead of using the surrounding content color.
    Icon(imageVector = Icons.Default.MoreVert, contentDescription = "More", tint = MaterialTheme.colorScheme.onSurface)
  }

  /**
   * The export address book item's text of [SendingScreen]
   */
  val exportAddressBookText: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.export_address_book), fontWeight = FontWeight.Light)
  }

  /**
   * The export item's icon of [SendingScreen]
   */
  val exportIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Rounded.Share, contentDescription = "Export")
  }

  /**
   * The import address book item's text of [SendingScreen]
   */
  val importAddressBookText: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.import_address_book), fontWeight = FontWeight.Light)
  }

  /**
   * The import item's icon of [SendingScreen]
   */
  val importIcon: @Composable () -> Unit = @Composable {
    // The receive drawable doubles as the import glyph.
    Icon(painterResource(id = R.drawable.receive), contentDescription = "Import")
  }

  /**
   * The accept button's text of [SendingScreen]
   */
  val acceptText: @Composable RowScope.() -> Unit = @Composable {
    // The RowScope receiver lets this text fill a row-content slot, such as a button's content.
    Text(text = stringResource(id = R.string.accept), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
  }

  /**
   * The cancel button's text of [SendingScreen]
   */
  val cancelText: @Composable RowScope.() -> Unit = @Composable {
    // Styled the same as acceptText, so both choices match.
    Text(text = stringResource(id = R.string.cancel), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
  }
}
