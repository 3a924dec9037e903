/*
 * Renders a centered row holding a prompt text and a question-mark icon button, either of which
 * opens an explanatory alert dialog. QuestionWithIcon owns one remembered boolean that both tap
 * handlers set to true. While it is true, QuestionDialog is composed with a callback that sets the
 * flag back to false. The dialog keeps no state of its own, so closing it depends on the caller
 * resetting the flag through onDismiss.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape

@Composable
fun QuestionWithIcon() {
    // remember keeps the flag across recompositions, but because it is not rememberSaveable, an
    // open dialog does not survive configuration changes such as rotation.
    val openDialog = remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // The text is clickable as well, so tapping the prompt opens the dialog just like the icon
        // does; LocalIndication gives it the theme's press feedback.
        Text(
            text = AnnotatedString(stringResource(id = R.string.why_i_need_this)),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = MaterialTheme.typography.titleLarge.fontSize,
            ),
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = LocalIndication.current,
                    onClick = {
                        openDialog.value = true
                    },
                ),
        )
        IconButton(
            onClick = {
                openDialog.value = true
            },
        ) {
            Icon(
                painter = painterResource(id = R.drawable.question_mark_outline),
                contentDescription = "",
            )
        }
    }
    // The dialog is shown and hidden only by composing this call while the flag is true and
    // leaving it out of composition otherwise.
    if (openDialog.value) {
        QuestionDialog(
            onDismiss = {
                openDialog.value = false
            },
        )
    }
}

@Composable
fun QuestionDialog(
        onDismiss: () -> Unit,
) {
    // Both an outside tap or back press and the confirm button call the same onDismiss, so every
    // way of closing the dialog clears the caller's flag.
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        text = {
            Text(text = stringResource(R.string.choose_an_offline_wallet_to_store_the_received_cryptocurrency))
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
                shape = newRoundedShape
            ) {
                Text(text = "OK")
            }
        },
        title = { Text(text = stringResource(R.string.why_i_need_this)) },
        shape = newRoundedShape,
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
