/*
 * Renders the form for sending a token from one wallet as a lazy-list item, and starts the send.
 * The caller owns all form state: the address, amount, purpose, checkbox and dialog/bottom-sheet
 * flags are MutableState objects that this class only reads and writes. Recomposition follows
 * those reads, so typing in a field updates both the field and the Send button's enabled state.
 * Pressing Send starts a background send with the current state values and hands control back
 * through onNextClick.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextField
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextFieldWithMaxAmount
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomOutlinedTextFieldWithTwoIcon
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomButton
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state of its own. Every field is injected, and the bottom sheets and dialog that the
 * flags open are shown elsewhere.
 */
internal class SendingScreenTransactionItem(
    private val wallet: Wallets,
    private val balance: String,
    private val token: Balans,
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onNextClick: () -> Unit,
    private val addressState: MutableState<String>,
    private val openQRBottomSheetState: MutableState<Boolean>,
    private val openWalletAddressesBottomSheetState: MutableState<Boolean>,
    private val amountState: MutableState<String>,
    private val trxBalanceState: MutableDoubleState,
    private val showInfoDialogState: MutableState<Boolean>,
    private val useAutoExchangeState: MutableState<Boolean>,
    private val paymentPurposeState: MutableState<String>
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.wallet_name) + " : ${wallet.addr}",
            color = MaterialTheme.colorScheme.onSurface
        )

        Text(
            text = stringResource(R.string.balance) + " $balance ${token.name}",
            color = MaterialTheme.colorScheme.onSurface
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icons only set a flag to true. Resetting it is left to whoever shows the QR
            // scanner or the address list.
            CustomOutlinedTextFieldWithTwoIcon(
                value = addressState.value,
                onValueChange = remember { { value: String -> addressState.value = value } },
                label = stringResource(R.string.address),
                leadingIconAction = remember { { openQRBottomSheetState.value = true } },
                trailingIconAction = remember { { openWalletAddressesBottomSheetState.value = true } },
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        // The maximum is the token's stored amount as text. Decimals come from TOKEN_DECIMALS by
        // token name, and a name missing from that map falls back to 6.
        CustomOutlinedTextFieldWithMaxAmount(
            value = amountState.value,
            onValueChange = remember { { value: String -> amountState.value = value } },
            placeholder = stringResource(R.string.amount),
            maxAmount = token.amount.toString(),
            decimals = TOKEN_DECIMALS[token.name] ?: 6
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Auto-exchange option is shown only for USDT while the TRX balance is below 60
        if (token.name == "USDT" && trxBalanceState.doubleValue < 60.0) {
            // For example, USDT with a TRX balance of 59.9 shows this row, while 60.0 hides it.
            // Any token other than USDT never shows it, whatever the TRX balance.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = remember { { showInfoDialogState.value = true } }
                ) {
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = null,
                        tint = Color.Gray
                    )
                }
                Text(
                    text = stringResource(R.string.use_auto_exchange),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Normal
                )
                // Reading the value here subscribes this row to the checkbox state, so toggling it
                // redraws the checkmark.
                val autoExchangeChecked = useAutoExchangeState.value
                Checkbox(
                    checked = autoExchangeChecked,
                    onCheckedChange = remember { { checked: Boolean -> useAutoExchangeState.value = checked } },
                    modifier = Modifier.scale(1.2f),
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color.Transparent,
                        uncheckedColor = MaterialTheme.colorScheme.primaryContainer,
                        checkmarkColor = MaterialTheme.colorScheme.primary
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))

        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.input_purpose),
            color = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.height(8.dp))

        CustomOutlinedTextField(
            value = paymentPurposeState.value,
            onValueChange = remember { { value: String -> paymentPurposeState.value = value } },
            label = stringResource(R.string.purpose)
        )

        Spacer(modifier = Modifier.height(16.dp))
        // This is recomputed on every recomposition from the three states. A value of only spaces
        // counts as blank, so address "  " keeps the button disabled. The amount is not parsed
        // here, so text that is not a number still enables the button.
        val isButtonEnabled = addressState.value.isNotBlank() &&
                amountState.value.isNotBlank() &&
                paymentPurposeState.value.isNotBlank()
        val sendText = stringResource(R.string.send)
        // The state objects are not keys because the lambda reads their contents only when
        // clicked, which picks up the latest typed values. A change to the wallet, token, view
        // model, context or callback builds a new lambda.
        val onClick = remember(viewModel, context, wallet, token, onNextClick) {
            {
                sendTransaction(
                    onNextClick,
                    viewModel,
                    context,
                    wallet,
                    token,
                    addressState,
                    amountState,
                    paymentPurposeState
                )
            }
        }

        CustomButton(
            text = sendText,
            isEnabled = isButtonEnabled,
            onClick = onClick
        )
    }

    /**
     * Returns at once. The send runs asynchronously, and navigation happens before it finishes.
     */
    private fun sendTransaction(
        onNextClick: () -> Unit,
        viewModel: AppViewModel,
        context: Context,
        wallet: Wallets,
        token: Balans,
        addressState: MutableState<String>,
        amountState: MutableState<String>,
        paymentPurposeState: MutableState<String>
    ) {
        // This scope is created per click and is not tied to the composition or to any lifecycle.
        // The launched work keeps running after the screen leaves, and its outcome is not returned
        // to this method.
        CoroutineScope(Dispatchers.IO).launch {
            sendTransactionSuspend(
                viewModel,
                context,
                wallet,
                token,
                addressState,
                amountState,
                paymentPurposeState
            )
        }
        // Called right after launch and without waiting for the coroutine. The next screen appears
        // while the send may still be in progress, and the coroutine still holds the same state
        // objects.
        onNextClick()
    }
}
