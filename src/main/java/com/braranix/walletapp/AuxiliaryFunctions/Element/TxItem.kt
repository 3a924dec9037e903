/*
 * Renders one stored transaction record as a bordered card, with a single column stacking the info
 * title, a status line, the recipient address, the amount with its token and the formatted initial
 * timestamp. The status line is chosen from the tx field in three cases: empty or the literal text
 * "null" means not yet in a block, a 64-hex-character value means success, and anything else is
 * shown as an error with the raw value appended. Every text line is limited to one line with an
 * ellipsis, so long values are cut off rather than wrapped.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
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

/**
 * Keeps no state of its own and reads only the passed AllTX and string resources, so what it shows
 * depends entirely on the record given.
 */
@Composable
fun TXItem(tx: AllTX) {
    // The vertical padding is 4dp on each side, so two cards stacked in a column end up 8dp apart.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 4.dp)
    Card(
        modifier = modifier,
        shape = newRoundedShape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(
            width = 0.5.dp,
            color = MaterialTheme.colorScheme.primary
        )
        ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp), // внутренние отступы от границ карточки
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // This column is the only weighted child of the Row, so it takes all of the remaining
            // width whatever the 0.9 value is.
            Column(
                modifier = Modifier.weight(0.9f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = tx.info,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // a confirmed transaction hash is 64 hex characters
                val regex = Regex("^[0-9a-fA-F]{64}$")
                // Both an empty string and the four-character text "null" lead to the not-in-block
                // message, and neither reaches the regex check below.
                if (tx.tx.length==0 || tx.tx == "null") {
                    Text(
                        text = stringResource(R.string.tx_not_in_block),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                } else {
                    // The pattern is anchored at both ends, so only exactly 64 hex digits pass. A
                    // 63- or 65-character value, or one with a "0x" prefix (66 characters,
                    // including 'x'), fails and goes to the error branch.
                    if (regex.matches(tx.tx)) {
                        Text(
                            text = stringResource(R.string.tx_success),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                            // The hash is printed under the success text in 10sp type, and on a
                            // narrow card its end is replaced by an ellipsis.
                            Text(
                                text = tx.tx,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Normal,
                                fontSize = 10.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        } else {
                        // The raw tx text is appended right after the resource string, so any
                        // separator has to come from the resource. The primary color sets this
                        // line apart from the onSurface lines around it.
                        Text(
                            text = stringResource(R.string.tx_error)+ tx.tx,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.to_address) + tx.to_addr,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Light,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The value and token are joined by one space, so a value of 1.5 with token X
                // reads as the resource text followed by "1.5 X".
                Text(
                    text = stringResource(R.string.amount_of_money) + tx.tx_value +" " +tx.token,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Light,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = stringResource(R.string.tx_time)+ formatTimestamp(tx.init_ts),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Light,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
