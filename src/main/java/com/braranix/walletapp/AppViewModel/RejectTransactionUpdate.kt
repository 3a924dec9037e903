package com.braranix.walletapp.AppViewModel

/**
 * Updates the status and rejection reason of a transaction.
 *
 * @param txUnid The unique transaction identifier.
 * @param reason The rejection reason to store.
 */
internal fun AppViewModel.rejectTransactionUpdate(txUnid: String, reason: String) {
    // Status code 3 is written first, then the reason, both keyed by txUnid.
    updateTransactionStatus(txUnid, 3)
    updateTransactionRejectReason(txUnid, reason)
}
