package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.braranix.walletapp.R

/**
 * Top bar for the three-page sending flow. Its title follows the pager's current page, and back
 * clicks go to the supplied handler.
 */
internal class SendingScreenTopBar(
    private val pagerState: PagerState,
    private val handleBackClick: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val walletAddressExportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val signersImportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @Composable
    fun invoke() {
        // Pages 0, 1 and 2 show the wallet, token and sending titles. Any other index falls back
        // to the wallet title.
        val title = when (pagerState.currentPage) {
            0 -> stringResource(R.string.choosewallet)
            1 -> stringResource(R.string.choose_token)
            2 -> stringResource(R.string.sending)
            else -> stringResource(R.string.choosewallet)
        }

        // Surface colours keep the bar visually matched to the screen background.
        TopAppBar(
            title = SendingScreenTopBarTitle(title),
            navigationIcon = SendingScreenNavigationIcon(handleBackClick),
            actions = SendingScreenTopBarActions(
                expandedState = expandedState,
                walletAddressExportFilePicker = walletAddressExportFilePicker,
                signersImportFilePicker = signersImportFilePicker
            ),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface
            )
        )
    }
}
