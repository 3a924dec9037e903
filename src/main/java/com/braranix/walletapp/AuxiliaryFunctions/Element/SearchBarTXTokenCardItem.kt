/*
 * Draws the token filter card, styled like the completed filter card, that opens a token bottom
 * sheet when tapped. The card shows the current selectedToken through SearchBarTXTokenCardContent
 * and never writes to it. The open flag, the sheet state and the coroutine scope all belong to the
 * caller.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.braranix.walletapp.ui.theme.roundedShape

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because SheetState is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LazyItemScope.SearchBarTXTokenCardItem(
    coroutineScope: CoroutineScope,
    tokenBottomSheetState: SheetState,
    openTokenBottomSheet: MutableState<Boolean>,
    selectedToken: MutableState<String>
) {
    val border = BorderStroke(0.5.dp,MaterialTheme.colorScheme.primary)
    val colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface
    )
    // The open flag is set first, and show() is then launched in the caller's scope because it is
    // a suspend function and cannot be called from the click lambda directly.
    Card(
        onClick = {
            openTokenBottomSheet.value = true
            coroutineScope.launch { tokenBottomSheetState.show() }
        },
        modifier = Modifier
            .height(40.dp)
            .padding(end = 8.dp),
        shape = roundedShape,
        colors = colors,
        border = border,
        content = {
            SearchBarTXTokenCardContent(
                selectedToken = selectedToken
            )
        }
    )
}
