/*
 * Builds the send flow's top app bar. The title follows the pager's current page, the back button
 * calls the supplied handler, and an overflow menu launches system document pickers to export or
 * import the address book as JSON. The menu's open flag lives in the caller's expandedState: the
 * more button sets it true, and both dismissing the menu and clicking either item set it false.
 * The caller also owns both picker launchers, so the chosen document arrives in the result
 * callbacks the caller registered.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.braranix.walletapp.R

internal class SendingScreenTopBar(
    private val pagerState: PagerState,
    private val handleBackClick: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val walletAddressExportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val walletAddressImportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun invoke() {
        // Reading currentPage here makes the title update when the pager settles on another page.
        // Any page past 2 reuses the wallet-selection title.
        val title = when (pagerState.currentPage) {
            0 -> stringResource(R.string.choosewallet)
            1 -> stringResource(R.string.choose_token)
            2 -> stringResource(R.string.sending)
            else -> stringResource(R.string.choosewallet)
        }

        // Each slot gets a lambda built by a helper below, so the slot's content is created from
        // plain values rather than written inline.
        TopAppBar(
            title = SendingScreenTopBarTitle(title),
            navigationIcon = SendingScreenNavigationIcon(handleBackClick),
            actions = SendingScreenTopBarActions(
                expandedState = expandedState,
                walletAddressExportFilePicker = walletAddressExportFilePicker,
                walletAddressImportFilePicker = walletAddressImportFilePicker
            ),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface
            )
        )
    }
}

/**
 * The title string is captured when the lambda is created, and the lambda fits TopAppBar's title
 * slot.
 */
internal fun SendingScreenTopBarTitle(title: String): @Composable () -> Unit = { Text(text = title) }

/**
 * The button's content comes from a shared singleton, so this lambda only wires in the back
 * handler.
 */
internal fun SendingScreenNavigationIcon(handleBackClick: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = handleBackClick, content = ComposableSingletonsSendingScreen.backIcon)
}

/** The overflow menu: export the address book to a JSON file, or import one. */
internal fun SendingScreenTopBarActions(
    expandedState: MutableState<Boolean>,
    walletAddressExportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    walletAddressImportFilePicker: ManagedActivityResultLauncher<Intent, ActivityResult>
): @Composable RowScope.() -> Unit = {
    IconButton(onClick = { expandedState.value = true }, content = ComposableSingletonsSendingScreen.moreIcon)
    DropdownMenu(expanded = expandedState.value, onDismissRequest = { expandedState.value = false }) {
        // The menu closes before launching. The request asks the system to create a new openable
        // document of JSON type, proposing address_book.json as its name.
        DropdownMenuItem(
            text = ComposableSingletonsSendingScreen.exportAddressBookText,
            leadingIcon = ComposableSingletonsSendingScreen.exportIcon,
            onClick = {
                expandedState.value = false
                walletAddressExportFilePicker.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json").putExtra(Intent.EXTRA_TITLE, "address_book.json"))
            }
        )
        // Asks the system to pick an existing openable document filtered to the JSON MIME type,
        // with no suggested name.
        DropdownMenuItem(
            text = ComposableSingletonsSendingScreen.importAddressBookText,
            leadingIcon = ComposableSingletonsSendingScreen.importIcon,
            onClick = {
                expandedState.value = false
                walletAddressImportFilePicker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json"))
            }
        )
    }
}
