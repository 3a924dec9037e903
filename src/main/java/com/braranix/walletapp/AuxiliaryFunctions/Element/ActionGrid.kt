/*
 * Lays out the action tiles in a scrolling three-column grid. Each tile is a card with an icon
 * above its label. A tap on a tile passes that tile's action to the caller's callback, which
 * decides what to do.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AuxiliaryFunctions.DataClass.ActionItem
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.Actions
import com.braranix.walletapp.ui.theme.newRoundedShape

/** The home screen's grid of action tiles; a tap reports the tile's action to onClick. */
@Composable
fun ActionGrid(modifier: Modifier, menuItems: List<ActionItem>, onClick: (Actions) -> Unit) {
    // With three fixed columns, the row count is the tile count divided by three, rounded up. For
    // example, 7 tiles give 3 rows, and the last row holds a single tile at its left.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is passed, so tiles are keyed by position. Reordering menuItems therefore rebinds
        // tiles by index.
        items(menuItems) { item ->
            Card(
                onClick = { onClick(item.action) },
                shape = newRoundedShape,
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.primary)
            ) {
                // The column fills its cell, so the icon and label are centred across the whole
                // tile width, inside 8 dp of padding.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon has no content description, so accessibility services read only the
                    // title text below it.
                    Icon(
                        painterResource(item.icon),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // Titles longer than two lines are cut off. Font sizes in sp follow the user's
                    // font-scale setting, so a large scale reaches that limit sooner.
                    Text(
                        text = stringResource(item.title),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
            }
        }
    }
}
