/*
 * Renders one signer as a clickable card showing its name, address, email and telephone, with a
 * favorite toggle on the left and a delete button on the right. Tapping the card body hands the
 * signer's address to the caller. The two buttons act through the view model: the heart writes
 * back a copy of the signer with the favorite flag flipped, and the trash can opens a confirmation
 * dialog whose confirm button performs the delete. A signer whose name equals the localized
 * current public key string is locked, with both buttons disabled and dimmed. The dialog's
 * visibility lives in state held by this item alone.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Displays a single signer entry in the signers list.
 *
 * Allows marking a signer as a favorite and deleting it from the
 * application, except for the current public key entity.
 *
 * @param signer signer entity
 * @param viewModel application ViewModel handling database actions
 * @param onClick callback returning the signer address
 */
@Composable
fun SignerItem(
    signer: Signer,
    viewModel: AppViewModel,
    onClick: (String) -> Unit
) {

    // Remembered per item so it survives recomposition; only the delete button sets it, and
    // confirm, cancel or dismissing the dialog clear it.
    var showDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The comparison uses the string resource for the current locale, so any signer whose name
    // equals that exact text is treated as the protected entry and cannot be favorited or deleted
    // from this card.
    val isCurrentPublicKey = signer.name == context.getString(R.string.current_public_key)

    // Composed only while showDialog is true; its position before the Card does not affect the
    // list layout because AlertDialog appears in its own window above the screen.
    if (showDialog) {
        // Confirming calls deleteSigner with the same signer shown in the card and then hides the
        // dialog; cancel and outside taps only hide it without touching the data.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteSigner(signer)
                        showDialog = false
                    }
                ) {
                    Text(
                        text = stringResource(id = R.string.delete),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text(
                        text = stringResource(id = R.string.cancel),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            },
            title = {
                Text(
                    text = stringResource(id = R.string.confirm_delete_action),
                    color = MaterialTheme.colorScheme.onSurface
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.confirm_delete_body),
                    color = MaterialTheme.colorScheme.onSurface
                )
            },
            shape = newRoundedShape,
            containerColor = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp
        )
    }

    // A tap on the card outside the two icon buttons passes signer.address to onClick; the buttons
    // handle their own taps, so favoriting or deleting does not also fire this callback.
    Card(
        onClick = { onClick(signer.address) },
        shape = newRoundedShape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface
        ),
        border = BorderStroke(0.75.dp, MaterialTheme.colorScheme.primary)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // enabled = false already blocks taps on the protected signer, and the
                // isCurrentPublicKey check inside onClick guards the same case again; alpha 0.5
                // versus 0.9 shows the locked state. For a signer with isFavorite false, a tap
                // sends a copy with isFavorite true, and the icon changes only once the updated
                // signer arrives as a new parameter, since no local favorite state is kept.
                IconButton(
                    onClick = {
                        if (!isCurrentPublicKey) {
                            viewModel.updateSigner(
                                signer.copy(isFavorite = !signer.isFavorite)
                            )
                        }
                    },
                    modifier = Modifier
                        .scale(1.2f)
                        .alpha(if (isCurrentPublicKey) 0.5f else 0.9f),
                    enabled = !isCurrentPublicKey
                ) {
                    // Icon and description both follow isFavorite: a filled heart with "Remove
                    // from favorites" means it is already a favorite.
                    Icon(
                        imageVector = if (signer.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = if (signer.isFavorite) "Remove from favorites" else "Add to favorites",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // weight(1f) gives this column whatever width the two icon columns leave, so long
            // values are cut with an ellipsis instead of pushing the delete button off the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
            ) {
                Text(
                    text = signer.name,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1
                )
                Text(
                    text = signer.address,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1
                )
                Text(
                    text = signer.email,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1
                )
                Text(
                    text = signer.telephone,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1
                )
            }

            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // Deleting takes two steps: this button only opens the dialog, and nothing is
                // removed until the dialog's confirm button is pressed. It uses the same double
                // guard and dimming as the favorite button.
                IconButton(
                    onClick = {
                        if (!isCurrentPublicKey) {
                            showDialog = true
                        }
                    },
                    modifier = Modifier
                        .scale(1.2f)
                        .alpha(if (isCurrentPublicKey) 0.5f else 0.9f),
                    enabled = !isCurrentPublicKey
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete Signer",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
