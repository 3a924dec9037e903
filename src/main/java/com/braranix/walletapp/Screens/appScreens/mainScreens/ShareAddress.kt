/*
 * Shows the device's own address, taken from GetMyAddr, as a QR code with the text below it and
 * buttons to copy or share it. ShareAddress reads the address once and passes it to AddressQrCard,
 * which draws the card. qrBitmap turns the text into a black-and-white bitmap, and the card caches
 * that bitmap per address. Copy puts the text on the clipboard and shows a toast; share hands it
 * to the system chooser as plain text.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Shows my (signer) address as a QR code and text, to copy or share. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareAddress(back: () -> Unit) {
    val context = LocalContext.current
    // Read once when the screen enters composition; remember has no key, so a later change of the
    // stored address shows only after the screen is left and reopened.
    val address = remember { GetMyAddr(context) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.action_share_my_address)) },
                navigationIcon = { IconButton(onClick = back, content = ComposableSingletonsReceiveScreen.backIcon) }
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues), horizontalAlignment = Alignment.CenterHorizontally) {
            AddressQrCard(address)
        }
    }
}

/** An address as a QR code and text, with copy and share buttons. */
@Composable
internal fun AddressQrCard(address: String) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // ZXing refuses empty contents, so no code is drawn without an address.
        if (address.isNotEmpty()) {
            // Keyed on the address, so the 512 px encode runs again only when the address changes,
            // not on each recomposition.
            val qr = remember(address) { qrBitmap(address).asImageBitmap() }
            Image(bitmap = qr, contentDescription = address, modifier = Modifier.size(240.dp))
        }
        Text(address, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurface)
        Row {
            IconButton(onClick = {
                clipboardManager.setText(AnnotatedString(address))
                Toast.makeText(context, R.string.copytobuffer, Toast.LENGTH_SHORT).show()
            }, content = ComposableSingletonsReceiveScreen.copyIcon)
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
            // Activity; a null title leaves the chooser's default heading.
            IconButton(onClick = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, address)
                context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }, content = ComposableSingletonsReceiveScreen.shareIcon)
        }
    }
}

/** The QR code of [text], black on white, one pixel per module scaled to 512 px. */
private fun qrBitmap(text: String): Bitmap {
    // Asks for 512 by 512; ZXing scales the modules up and adds the quiet-zone margin, so the
    // matrix is that size or larger.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
    // Fills the pixels row by row: index i is column i % width and row i / width, so with width
    // 512 index 513 is column 1 of row 1.
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    // createBitmap reads the array with a stride equal to the width, which matches the row order
    // above.
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
