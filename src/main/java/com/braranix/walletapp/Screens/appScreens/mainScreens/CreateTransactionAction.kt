/*
 * Reads the send form's address, amount and payment purpose states at the moment invoke runs, and
 * passes them with the chosen wallet and token to the view model's createtransaction.
 * sendTransactionSuspend builds a new action for each call and runs it straight away, so each send
 * works from whatever the fields hold at that instant.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Wallets

internal class CreateTransactionAction(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val wallet: Wallets,
    private val token: Balans,
    private val addressState: MutableState<String>,
    private val amountState: MutableState<String>,
    private val paymentPurposeState: MutableState<String>
) {
    /**
     * The states are read here rather than in the constructor, so edits made after the action was
     * built are still sent; the amount goes over as the field's raw text.
     */
    suspend fun invoke() {
        viewModel.createtransaction(
            context = context,
            wallet = wallet,
            recipientAddress = addressState.value,
            selectedToken = token,
            amountText = amountState.value,
            paymentPurpose = paymentPurposeState.value
        )
    }
}

/** Sends the transaction built from the form's current values. */
internal suspend fun sendTransactionSuspend(
    viewModel: AppViewModel,
    context: Context,
    wallet: Wallets,
    token: Balans,
    addressState: MutableState<String>,
    amountState: MutableState<String>,
    paymentPurposeState: MutableState<String>
) = CreateTransactionAction(viewModel, context, wallet, token, addressState, amountState, paymentPurposeState).invoke()
