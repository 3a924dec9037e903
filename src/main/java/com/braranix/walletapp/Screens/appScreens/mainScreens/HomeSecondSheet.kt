/*
 * Fills the second bottom sheet by handing SecondBottomSheetContent the view model, the QR scan
 * result, the context and two callbacks.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

import com.braranix.walletapp.AppViewModel.AppViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.homeSecondSheet(
    viewModel: AppViewModel,
    context: Context,
    coroutineScope: CoroutineScope,
    qrBottomSheetState: SheetState,
    secondBottomSheetState: SheetState,
    onSend: () -> Unit,
    qrScanResult: String?,
    openQRBottomSheet: (Boolean) -> Unit,
    openSecondBottomSheet: (Boolean) -> Unit
) {
    SecondBottomSheetContent(
        viewModel,
        qrScanResult,
        context,
        {
            // hideBottomSheetsInOrder suspends through two hide() calls and pauses, so it runs in
            // a launched coroutine and this callback returns at once; the QR sheet closes before
            // the second sheet.
            coroutineScope.launch {
                hideBottomSheetsInOrder(
                    qrBottomSheetState = qrBottomSheetState,
                    secondBottomSheetState = secondBottomSheetState,
                    openQRBottomSheet = openQRBottomSheet,
                    openSecondBottomSheet = openSecondBottomSheet
                )
            }
        },
        {
            // Forwards to the caller's onSend without changing sheet state.
            onSend()
        }
    )
}
