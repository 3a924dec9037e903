/*
 * Renders one page of the three-step send flow inside a pager. Page 0 lists wallets, page 1 lists
 * the tokens of the wallet the view model holds as selected, and page 2 shows the transaction
 * form. Picking a wallet or token here only animates the pager to the next page, because these
 * handlers ignore their argument. The next page reads its data from the view model's
 * selectedWallet and selectedToken LiveData instead.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Wallets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendingPagerContent(
    private val viewModel: AppViewModel,
    private val onCreateClick: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val onNextClick: () -> Unit,
    private val walletsState: State<List<Wallets>>,
    private val addressState: State<String>
) {
    @Composable
    fun invoke(pager: PagerScope, page: Int) {
        // Any page number other than 0, 1 or 2 renders nothing.
        when (page) {
            0 -> {
                // Remembered against the scope and pager, so the same lambda instance is passed on
                // each recomposition until either of them changes.
                val onWalletSelected: (Wallets) -> Unit = remember(coroutineScope, pagerState) {
                    { wallet: Wallets ->
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(1)
                        }
                    }
                }
                WalletsListScreen(
                    viewModel = viewModel,
                    onCreateClick = onCreateClick,
                    onWalletClick = onWalletSelected,
                    wallets = walletsState.value
                )
            }
            1 -> {
                val selectedWallet by viewModel.selectedWallet.observeAsState()
                // Falls back to an empty address while selectedWallet has no value.
                val selectedWalletAddress = selectedWallet?.addr ?: ""

                val onTokenSelected: (Balans) -> Unit = remember(coroutineScope, pagerState) {
                    { token: Balans ->
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(2)
                        }
                    }
                }

                SelectTokenScreen(
                    viewModel = viewModel,
                    selectedWalletAddress = selectedWalletAddress,
                    onTokenSelected = onTokenSelected
                )
            }
            // The form is composed with the address read at that moment. clearQrResult then runs
            // on every composition of this page, after that read.
            2 -> {
                val selectedToken by viewModel.selectedToken.observeAsState()
                val currentAddress = addressState.value

                TransactionScreen(
                    viewModel = viewModel,
                    selectedToken = selectedToken,
                    address = currentAddress,
                    onNextClick = onNextClick
                )
                viewModel.clearQrResult()
            }
        }
    }
}
