package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.delay

/**
 * Closes the QR sheet before the second sheet. Each open flag is cleared (through its setter) only after its sheet's
 * hide() returns and a 300 ms pause.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideBottomSheetsInOrder(
    qrBottomSheetState: SheetState,
    secondBottomSheetState: SheetState,
    openQRBottomSheet: (Boolean) -> Unit,
    openSecondBottomSheet: (Boolean) -> Unit
) {
    qrBottomSheetState.hide()
    delay(300)
    openQRBottomSheet(false)
    secondBottomSheetState.hide()
    delay(300)
    openSecondBottomSheet(false)
}
