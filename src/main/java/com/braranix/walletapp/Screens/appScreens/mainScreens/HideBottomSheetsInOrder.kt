package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/**
 * Closes the QR sheet before the second sheet. Each open flag is cleared only after its sheet's
 * hide() returns and a 300 ms pause.
 */
internal suspend fun hideBottomSheetsInOrder(
    qrBottomSheetState: SheetState,
    secondBottomSheetState: SheetState,
    openQRBottomSheet: MutableState<Boolean>,
    openSecondBottomSheet: MutableState<Boolean>
) {
    qrBottomSheetState.hide()
    delay(300)
    openQRBottomSheet.value = false
    secondBottomSheetState.hide()
    delay(300)
    openSecondBottomSheet.value = false
}
