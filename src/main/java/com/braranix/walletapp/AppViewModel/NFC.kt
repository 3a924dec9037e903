package com.braranix.walletapp.AppViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class NFC {
    var isNFCOperational : Int = 0
    var isSuccess = false
    var pass : ByteArray? = null

    // Dialog states for UI
    private val _showWaitingDialog = MutableLiveData(false)
    private val _showResultDialog = MutableLiveData(false)
    val showWaitingDialog: LiveData<Boolean> = _showWaitingDialog
    val showResultDialog: LiveData<Boolean> = _showResultDialog

    // Result message for success/error
    var nfcMSG = ""

    // Change dialog state - controls what's shown to user
    fun setWaitingDialogState(show: Boolean) {
        // Setting LiveData.value off the main thread throws, so call from main.
        _showWaitingDialog.value = show
    }

    fun setResultDialogState(show: Boolean) {
        _showResultDialog.value = show
    }

    // Operation state checks
    fun isOperationInProgress(): Boolean {
        // Any positive count means busy; zero or negative means idle.
        return isNFCOperational > 0
    }

    fun hasResult(): Boolean {
        // A message counts as a result only once no operation is running.
        return isNFCOperational < 1 && nfcMSG.isNotEmpty()
    }

    // Complete reset - clears all data
    fun reset() {
        isNFCOperational = 0
        isSuccess = false
        nfcMSG = ""
        pass = null
        _showWaitingDialog.value = false
        _showResultDialog.value = false
    }

    // Soft reset - clears operation, message and dialogs but keeps isSuccess and pass
    fun softReset() {
        isNFCOperational = 0
        nfcMSG = ""
        _showWaitingDialog.value = false
        _showResultDialog.value = false
    }

    // Show result - switches from the waiting dialog to the result dialog
    fun showResult() {
        // Waiting is cleared first, so observers never see both dialogs shown by this call.
        _showWaitingDialog.value = false
        _showResultDialog.value = true
    }
}
