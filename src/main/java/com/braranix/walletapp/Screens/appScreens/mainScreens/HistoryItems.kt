/*
 * Adds a history list to a lazy list: a single centred text item when the list is empty, otherwise
 * one keyed row per AllTX. Every row gets the same null content type.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.DataBase.Entities.AllTX
import com.braranix.walletapp.R

/** One TXItem row per transaction, keyed by unid; a placeholder line when there are none. */
internal fun LazyListScope.historyItems(list: List<AllTX>) {
    if (list.isEmpty()) {
        item {
            Text(
                stringResource(R.string.no_transactions),
                Modifier.fillMaxWidth().padding(16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    } else {
        // Each key is the row's unid, read by casting the item to AllTX. Lazy lists reject a key
        // used twice, so unids must be unique within the list.
        items(
            list.size,
            HistoryItemsKeyLookup({ (it as AllTX).unid }, list),
            HistoryItemsContentTypeLookup(HistoryItemsDefaultContentType, list)
        ) { HistoryItemContent(list)(this, it) }
    }
}
