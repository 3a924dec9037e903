/*
 * Shows a mnemonic phrase as a three-column grid of bordered cells, holding either the real words
 * or the placeholder numbers 1 to 12. MnemonicPhraseGrid picks the list to show from isRevealed
 * and passes it to MnemonicCells, which only draws it. The grid holds no state of its own: the
 * hidden grid is clickable and calls onCloudyClick, and revealing the words is left to the
 * caller's isRevealed flag.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.ui.theme.newRoundedShape

@Composable
fun MnemonicPhraseGrid(
    wordsList: List<String>,
    isRevealed: Boolean,
    onCloudyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = 8.dp

    // Подготовка списка для отображения: слова или номера ячеек
    val displayedWords = if (isRevealed) wordsList else List(12) { "${it + 1}" }

    // Only the hidden grid gets clickable, so taps do nothing once the words are shown; both
    // branches keep the caller's modifier.
    if (isRevealed) {
        MnemonicCells(displayedWords, spacing, modifier)
    } else {
        MnemonicCells(
            displayedWords,
            spacing,
            modifier = modifier.clickable { onCloudyClick() }
        )
    }
}

@Composable
fun MnemonicCells(
    displayedWords: List<String>,
    spacing: Dp,
    modifier: Modifier = Modifier,
) {
    // Отрисовка сетки
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // With three fixed columns, 12 entries form 4 rows.
        items(displayedWords.size) { index ->
            val word = displayedWords[index]

            // aspectRatio(2f) makes each cell half as tall as its column is wide. The border is
            // applied before the clipping shadow, and the background fills the clipped shape.
            Box(
                modifier = Modifier
                    .aspectRatio(2f)
                    .border(0.5.dp, MaterialTheme.colorScheme.onSurfaceVariant, shape = newRoundedShape)
                    .shadow(4.dp, shape = newRoundedShape, clip = true)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(1.dp),
                contentAlignment = Alignment.Center
            ) {
                // maxLines = 1 stops a long word from wrapping inside the fixed-ratio cell.
                Text(
                    text = word,
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}
