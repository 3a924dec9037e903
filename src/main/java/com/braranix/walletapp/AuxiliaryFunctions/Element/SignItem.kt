package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AuxiliaryFunctions.Functions.formatTimestamp
import com.braranix.walletapp.DataBase.Entities.AllTX
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/** A transaction waiting for my signature, with buttons to sign or reject it. */
@Composable
fun SignItem(transaction: AllTX, onSign: () -> Unit, onReject: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        shape = newRoundedShape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.primary)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = transaction.info,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            listOf(
                stringResource(R.string.to_address) + transaction.to_addr,
                stringResource(R.string.amount_of_money) + transaction.tx_value + " " + transaction.token,
                stringResource(R.string.tx_time) + formatTimestamp(transaction.init_ts)
            ).forEach {
                Text(text = it, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
            ) {
                OutlinedButton(onClick = onReject, shape = newRoundedShape) { Text(stringResource(R.string.reject)) }
                Button(onClick = onSign, shape = newRoundedShape) { Text(stringResource(R.string.sign)) }
            }
        }
    }
}
