package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.WalletAddress
import com.braranix.walletapp.R
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The send flow: pick a wallet, a token, then fill the form (pages of [SendingPagerContent]). The
 * recipient starts as the address scanned on the home screen; the top-bar menu exports and
 * imports the address book.
 */
@Composable
fun SendingScreen(
    viewModel: AppViewModel,
    onCreateClick: () -> Unit,
    onSendClick: () -> Unit,
    onMainMenu: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(pageCount = { 3 })
    val walletsState = viewModel.filteredWallets.observeAsState(emptyList())
    val addressState = remember { mutableStateOf(viewModel.qrResult.value ?: "") }
    val expandedState = remember { mutableStateOf(false) }
    // The file work goes to IO; the Toasts at the end need the main thread.
    val walletAddressExportFilePicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.let { coroutineScope.launch(Dispatchers.Main) { exportAddressBook(viewModel, context, it) } }
    }
    val walletAddressImportFilePicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.let { coroutineScope.launch(Dispatchers.Main) { importAddressBook(viewModel, context, it) } }
    }
    // Back goes one page back; on the first page it leaves the flow.
    val handleBackClick: () -> Unit = {
        if (pagerState.currentPage > 0) coroutineScope.launch { ScrollToPreviousPage(pagerState).invoke() } else onMainMenu()
    }

    Scaffold(
        topBar = {
            SendingScreenTopBar(pagerState, handleBackClick, expandedState, walletAddressExportFilePicker, walletAddressImportFilePicker).invoke()
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        // Swiping is off: pages change by picking a wallet or token, and by back.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(paddingValues),
            userScrollEnabled = false,
            verticalAlignment = Alignment.Top
        ) { page ->
            SendingPagerContent(viewModel, onCreateClick, coroutineScope, pagerState, onSendClick, walletsState, addressState)
                .invoke(this, page)
        }
    }
}

/** Writes the whole address book to the chosen file as a JSON list. */
private suspend fun exportAddressBook(viewModel: AppViewModel, context: Context, uri: Uri) {
    try {
        val json = Gson().toJson(viewModel.repository.getAllAddresses().first())
        withContext(Dispatchers.IO) { context.contentResolver.openOutputStream(uri)!!.use { it.write(json.toByteArray()) } }
        Toast.makeText(context, R.string.address_book_exported, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, R.string.file_creation_error, Toast.LENGTH_SHORT).show()
    }
}

/** Adds the addresses of a JSON list file to the book; a broken file adds nothing. */
private suspend fun importAddressBook(viewModel: AppViewModel, context: Context, uri: Uri) {
    try {
        val text = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() } }
        val list: List<WalletAddress> = Gson().fromJson(text, WalletAddressListTypeToken().type)
        viewModel.repository.insertAllWalletAddress(list)
        Toast.makeText(context, R.string.address_book_imported, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, R.string.invalid_file_format, Toast.LENGTH_SHORT).show()
    }
}
