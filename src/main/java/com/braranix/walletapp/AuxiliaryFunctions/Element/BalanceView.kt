/*
 * Shows the balances from the view model's combined list whose amount is above zero, as a table
 * header followed by one row each. When there are none, it shows a single centered message
 * instead. The list is observed from LiveData, so each new value recomposes the view and runs the
 * filter again.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.R

import java.math.BigDecimal

@Composable
fun BalancesView(viewModel: AppViewModel){
    // Null until the LiveData has emitted a value.
    val walletsList by viewModel.combinedBalances.observeAsState()

    Column (modifier = Modifier.padding(4.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        val filteredWalletsList = walletsList?.filter {
            // Each amount string must parse as a decimal, or the BigDecimal constructor throws
            // NumberFormatException; the comparison uses compareTo, so an amount such as "0.00"
            // counts as zero and is dropped.
            val e = BigDecimal(it.amount)
            e > BigDecimal.ZERO
        }

        // Covers both a list that has not been emitted yet (null) and a list with no positive
        // amounts.
        if (filteredWalletsList.isNullOrEmpty()){
            Text(
                text = stringResource(R.string.you_have_not_assets),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                maxLines = 1,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )
        } else{
            TableHeader()
            // More than three rows go into a scrolling LazyColumn; for example, four positive
            // balances scroll, while three are laid out directly in the Column.
            if (filteredWalletsList.size > 3){
                LazyColumn {
                    items(filteredWalletsList) { balance ->
                        BalanceRow(balance.name, balance.amount)
                    }
                }
            } else{
                /*For balance wallet*/
                filteredWalletsList.forEach { balance ->
                    BalanceRow(balance.name, balance.amount)
                }
            }
        }
    }
}
