/*
 * Maps each tapped grid action to exactly one callback.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.braranix.walletapp.AuxiliaryFunctions.ENUM.Actions

/** Opens the function of a tapped grid tile; QR opens the scanner sheet (setQrSheetVisible(qrFlag)). */
internal fun homeActionClick(
    action: Actions,
    onSettingsClick: () -> Unit,
    onShareClick: () -> Unit,
    onSignersClick: () -> Unit,
    onCreateWalletClick: () -> Unit,
    onSend: () -> Unit,
    onReceive: () -> Unit,
    onSignHistory: () -> Unit,
    onPurchase: () -> Unit,
    onTxHistory: () -> Unit,
    onIncomeTxHistory: () -> Unit,
    qrFlag: Boolean,
    setQrSheetVisible: (Boolean) -> Unit
) = when (action) {
    // The when is the function's expression, so it must cover every Actions value. A new enum
    // value will not compile until a branch is added here.
    Actions.Send -> onSend()
    Actions.Receive -> onReceive()
    Actions.SignHistory -> onSignHistory()
    Actions.CreateWallet -> onCreateWalletClick()
    Actions.BuyCrypto -> onPurchase()
    Actions.TxHistory -> onTxHistory()
    Actions.ShareMyAddress -> onShareClick()
    Actions.Signers -> onSignersClick()
    Actions.Settings -> onSettingsClick()
    // Does not navigate. It passes qrFlag through unchanged, so the caller decides whether this
    // tap shows the sheet or hides it.
    Actions.QR -> setQrSheetVisible(qrFlag)
    Actions.IncomingTransactions -> onIncomeTxHistory()
}
