package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.R

/** Column titles above the BalanceRows, split half and half like the rows. */
@Composable
fun TableHeader() {
    Row(modifier = Modifier.padding(horizontal = 4.dp).fillMaxWidth()) {
        Text(
            text = stringResource(R.string.token),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.scrim,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
        Text(
            text = stringResource(R.string.balance),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.scrim,
            textAlign = TextAlign.End,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
