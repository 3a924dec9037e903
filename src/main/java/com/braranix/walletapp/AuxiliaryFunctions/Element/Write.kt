/*
 * Collects a twelve-word recovery phrase in a three-column grid of text cells and checks it with
 * web3j once every cell holds a word. All cells read and write one remembered snapshot list, so an
 * edit in any cell, including a paste spread over several cells, is seen by every cell. Each edit
 * re-runs the check. A valid phrase stores the derived keys, inserts a Signer through the view
 * model and sets the shared continue flag to true; otherwise the flag is set to false.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Functions.savePrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr
import com.braranix.walletapp.ui.theme.newRoundedShape

import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.WalletUtils

/**
 * Lets the user enter a 12-word seed phrase. Once the phrase is complete and valid,
 * the derived keys are stored, the signer is saved and [isContinueEnabled] is set.
 */
@Composable
fun Write(
    isContinueEnabled: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    viewModel: AppViewModel
) {
    // Twelve empty strings, one per cell; remember keeps the list across recompositions, and
    // writing an element recomposes the cell that shows it.
    val userPhrases = remember {mutableStateListOf(*Array(12) { "" })}
    val context = LocalContext.current

    // All cells share the list, flag and view model passed in, so each cell acts on the same
    // state.
    @Composable
    fun WordInputBox(list : SnapshotStateList<String>, modifier: Modifier, context: Context, isEnabled: MutableState<Boolean>, viewModel: AppViewModel, index: Int){
        TextField(
            value = list[index],
            onValueChange = {
                // A pasted phrase containing spaces is spread over this and the following cells.
                val inputText = it.trim()
                if(inputText.contains(" ")){
                    // Input was trimmed first, so a typed trailing space is dropped and only inner
                    // spaces reach this split; blank pieces from repeated spaces are filtered,
                    // e.g. "apple  banana" gives two words.
                    val splitText = inputText.split(" ").filter { listItem -> listItem.isNotBlank() }
                    splitText.forEachIndexed { offset, text ->
                        val targetIndex = offset+index
                        // Words past the last cell are discarded: pasting three words into cell 10
                        // fills cells 10 and 11 and drops the third.
                        if(targetIndex<list.size) {
                            list[targetIndex] = text
                        }
                    }
                }else list[index] = inputText
                // We prevent activation of the next button by examining the completion status of the box and marking it accordingly.
                if (list.filter { item -> item.isNotBlank() }.size == 12) {
                    // Cells are joined in grid order with single spaces; with fewer than twelve
                    // filled cells the else branch clears the flag, so emptying one word after
                    // success disables continue again.
                    val restoredPhrase = list.joinToString(" ")
                    // We reassemble the order and check whether it is valid.
                    val validMnemonic = MnemonicUtils.validateMnemonic(restoredPhrase)
                    // While all twelve cells stay filled with an invalid phrase, every edit shows
                    // this toast again.
                    if(!validMnemonic){
                        Toast.makeText(
                            context,
                            R.string.toast_write_seed_phrase,
                            Toast.LENGTH_SHORT).show()
                        // If the format isn't valid, we disable the button
                        isEnabled.value = false
                    } else {
                        // The key pair is derived from the phrase combined with the given
                        // passphrase string, so the same words give the same keys.
                        val credentials = WalletUtils.loadBip39Credentials("We are such stuff as dreams are made on", restoredPhrase)
                        // If the format is valid, we store the keys and save the user's signer.
                        val passwordStorageHelper = PasswordStorageHelper(context)
                        val userPrivateKey = credentials.ecKeyPair.privateKey
                        savePrivateKeyBytes(passwordStorageHelper, userPrivateKey)
                        // BigInteger.toByteArray gives two's-complement bytes, so a leading zero
                        // byte appears whenever the top bit is set.
                        val publicKeyByte = credentials.ecKeyPair.publicKey.toByteArray()
                        passwordStorageHelper.setData("MyPublicKey",publicKeyByte)
                        val currentPublicKey= context.getString(R.string.current_public_key)
                        // This branch runs on every edit while the phrase stays valid, so
                        // insertSigner can be called repeatedly with the same values.
                        viewModel.insertSigner(Signer(currentPublicKey, "", "", 1, GetMyAddr(context), true))
                        // The flag turns true only here, after the keys have been handed to
                        // storage.
                        isEnabled.value = true
                    }
                } else isEnabled.value = false
            },
            modifier = modifier
                // Twice as wide as it is high
                .aspectRatio(2f)
                // Design and styling
                .border(0.5.dp, MaterialTheme.colorScheme.onSurfaceVariant, newRoundedShape)
                .shadow(4.dp, newRoundedShape, true)
                .background(MaterialTheme.colorScheme.surface)
                .padding(1.dp),
            // Small, light text
            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Light),
            singleLine = true,
            maxLines = 1,
            shape = newRoundedShape,
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                cursorColor = MaterialTheme.colorScheme.onSurface,
                disabledLabelColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        val spacing: Dp = 8.dp
        // Three fixed columns and twelve items give four rows, with the same 8 dp gap between
        // cells and above and below the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(top = spacing, bottom = spacing),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            items(12) {
                // The grid index is the list position this cell edits; the outer modifier is
                // applied only to the Column.
                WordInputBox(userPhrases, Modifier, context, isContinueEnabled, viewModel, it)
            }
        }
    }
}
