package com.braranix.walletapp.Screens.appScreens

import com.braranix.walletapp.AuxiliaryFunctions.DataClass.ActionItem
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.Actions
import com.braranix.walletapp.R

/** The tiles of Home's action grid: one per [Actions] value, in its order. */
val actionItems: List<ActionItem> = listOf(
    ActionItem(Actions.Send, R.string.action_transfer, R.drawable.send),
    ActionItem(Actions.Receive, R.string.action_receive, R.drawable.receive),
    ActionItem(Actions.SignHistory, R.string.action_sign_history, R.drawable.sign_history),
    ActionItem(Actions.CreateWallet, R.string.action_create_wallet, R.drawable.create_light),
    ActionItem(Actions.BuyCrypto, R.string.action_buy_crypto, R.drawable.buy),
    ActionItem(Actions.TxHistory, R.string.action_tx_history, R.drawable.history_light),
    ActionItem(Actions.ShareMyAddress, R.string.action_share_my_address, R.drawable.share),
    ActionItem(Actions.Signers, R.string.action_signers, R.drawable.signers),
    ActionItem(Actions.Settings, R.string.action_settings, R.drawable.settings),
    ActionItem(Actions.QR, R.string.action_qr, R.drawable.qr_code_scanner),
    ActionItem(Actions.IncomingTransactions, R.string.action_incoming_transaction, R.drawable.incoming_transaction)
)
