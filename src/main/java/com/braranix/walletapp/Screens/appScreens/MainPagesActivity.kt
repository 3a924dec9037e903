/*
 * Shows a two-item bottom bar over one of two pages, and keeps the selected page and the bar's
 * visibility as composable state. Tapping a bar item sets the page index, and the content area
 * picks Home or Sign from that index. Sign reports whether its auth sheet is open through a
 * callback that hides or shows the bar. The navigation callbacks come in from the caller and are
 * handed to Home unchanged, so this composable navigates nowhere itself.
 */
package com.braranix.walletapp.Screens.appScreens

import android.os.Build
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.camera.core.ExperimentalGetImage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.R
import com.braranix.walletapp.Screens.appScreens.mainScreens.Home
import com.braranix.walletapp.Screens.appScreens.mainScreens.Sign

/**
 * AppActivity's screen 0: the bottom menu over its two pages, the home page ([Home]: balances and
 * the action grid) and the transactions waiting for my signature ([Sign]). The bar is hidden while
 * Sign's auth sheet is up. Home's callbacks lead to AppActivity's screens.
 */
@RequiresApi(Build.VERSION_CODES.R)
@OptIn(markerClass = [ExperimentalGetImage::class])
@Composable
fun MainPagesActivity(
    viewModel: AppViewModel,
    onSettingsClick: () -> Unit,
    onShareAddressClick: () -> Unit,
    onSignersClick: () -> Unit,
    onCreateWalletClick: () -> Unit,
    onMatrixClick: () -> Unit,
    onSend: () -> Unit,
    onReceiveClick: () -> Unit,
    onSignHistoryClick: () -> Unit,
    onBuyClick: () -> Unit,
    onTxHistoryClick: () -> Unit,
    onIncomeTxHistory: () -> Unit
) {
    // 0 is Home; any other value shows Sign. The state uses plain remember, so it is lost when
    // this composable leaves the composition and starts again at Home.
    var page by remember { mutableIntStateOf(0) }
    // Set only by Sign's callback. While it is true the bar is gone, so the page cannot change
    // until Sign sets it back to false.
    var hideBottomBar by remember { mutableStateOf(false) }
    // Index order here must match the when below: position 0 is Home and position 1 is Sign. Each
    // pair holds a title string id and an icon drawable id.
    val pages = listOf(R.string.home to R.drawable.home, R.string.sign to R.drawable.sign)

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            if (!hideBottomBar) NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                // The pair is destructured into title and icon, and the list index becomes the
                // page value that a tap stores.
                pages.forEachIndexed { index, (title, icon) ->
                    NavigationBarItem(
                        selected = page == index,
                        onClick = { page = index },
                        icon = { Icon(painterResource(icon), contentDescription = null) },
                        label = { Text(stringResource(title)) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // With two bar items the page index is only ever 0 or 1. The else branch covers 1 and
            // any other value.
            when (page) {
                // Some parameters are renamed on the way in: onShareAddressClick becomes
                // onShareClick, onReceiveClick becomes onReceive, onSignHistoryClick becomes
                // onSignHistory, onBuyClick becomes onPurchase and onTxHistoryClick becomes
                // onTxHistory.
                0 -> Home(
                    viewModel,
                    onSettingsClick = onSettingsClick,
                    onShareClick = onShareAddressClick,
                    onSignersClick = onSignersClick,
                    // AppActivity's screen 5 is the wallet creation screen
                    onCreateWalletClick = onCreateWalletClick,
                    // screen 6, the matrix rain
                    onMatrixClick = onMatrixClick,
                    // screen 1, the sending screen, which also takes a scanned recipient
                    onSend = onSend,
                    onReceive = onReceiveClick,
                    onSignHistory = onSignHistoryClick,
                    onPurchase = onBuyClick,
                    onTxHistory = onTxHistoryClick,
                    onIncomeTxHistory = onIncomeTxHistory
                )

                else -> Sign(viewModel, onAuthDialogVisibilityChanged = { hideBottomBar = it })
            }
        }
    }
}
