/*
 * Builds the wallet home screen: a one-page wallet card with a page indicator, an action grid
 * below it, and a two-step QR flow shown in modal bottom sheets. Home observes the view model's
 * networks and, on each new list, starts one of two setup routines depending on whether the list
 * is empty. The action grid can raise the QR sheet through a callback given to homeActionClick. A
 * scan stores its text in qrScanResult and raises a second sheet, whose content gets that text
 * plus setters for both sheet flags. SecondBottomSheetContent offers three buttons that pass a
 * scanned string to the view model as a QR result, a new signer or a new wallet address.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.camera.core.ExperimentalGetImage
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.TextType
import com.braranix.walletapp.AuxiliaryFunctions.Element.ActionGrid
import com.braranix.walletapp.AuxiliaryFunctions.Element.CustomText
import com.braranix.walletapp.AuxiliaryFunctions.SealedClass.Page
import com.braranix.walletapp.R
import com.braranix.walletapp.Screens.appScreens.actionItems
import com.braranix.walletapp.ui.theme.newRoundedShape
import com.braranix.walletapp.ui.theme.paddingColumn
import com.braranix.walletapp.ui.theme.topRoundedShape
import kotlinx.coroutines.launch

/**
 * Each navigation callback is forwarded to homeActionClick. onMatrixClick is instead wired to a
 * long press on the wallet card, and onSend is also handed to the second sheet.
 */
@RequiresApi(Build.VERSION_CODES.R)
@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalGetImage
@Composable
fun Home(
    viewModel: AppViewModel,
    onSettingsClick: () -> Unit,
    onShareClick: () -> Unit,
    onSignersClick: () -> Unit,
    onCreateWalletClick: () -> Unit,
    onMatrixClick: () -> Unit,
    onSend: () -> Unit,
    onReceive: () -> Unit,
    onSignHistory: () -> Unit,
    onPurchase: () -> Unit,
    onTxHistory: () -> Unit,
    onIncomeTxHistory: () -> Unit
) {
    // Until the LiveData delivers a value the list is the empty initial one, so the empty-network
    // branch below can start before the real list arrives.
    val networks by viewModel.networks.observeAsState(initial = emptyList())
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Holds the last scanned text and is not cleared when the sheets close.
    var qrScanResult by remember { mutableStateOf<String?>(null) }
    var isQRsheetWasClosed by remember { mutableStateOf(false) }

    // These flags decide whether each ModalBottomSheet is in composition at all; each sheet's
    // dismiss request sets its own flag back to false.
    var visibleQRBottomSheet by remember { mutableStateOf(false) }
    var visibleBottomSheet by remember { mutableStateOf(false) }

    // skipPartiallyExpanded = true makes both sheets open straight to full height, with no
    // half-expanded stop.
    val sheetQRState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val sheetWalletState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Restarts whenever a new networks list is observed, and each run starts exactly one of the
    // two routines.
    LaunchedEffect(networks) {
        if (networks.isEmpty()) {
            // Launching in the composition scope rather than the effect's own scope means this
            // work is not cancelled when networks changes and the effect restarts; it lives until
            // Home leaves composition.
            scope.launch {
                homeNetworkEmpty(
                    viewModel, context
                )
            }
        } else {
            scope.launch {
                homeNetworkFilled(
                    viewModel, context
                )
            }
        }
    }

    // Expands the action sheet once a scanned QR result has opened it
    LaunchedEffect(key1 = visibleBottomSheet && !isQRsheetWasClosed) {
        // The key changes whenever the sheet flag flips, so this block reruns on close as well as
        // open; the check keeps a close from calling show().
        if (visibleBottomSheet) {
            sheetWalletState.show()
        }
    }

    if (visibleQRBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { visibleQRBottomSheet = false },
            sheetState = sheetQRState,
            shape = topRoundedShape,
            containerColor = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            // A scan does not close the QR sheet here. It records the result and opens the second
            // sheet, so both sheet flags can be true at once.
            BottomSheetContent(onQRScanned = { result ->
                qrScanResult = result
                visibleBottomSheet = true
            })
        }
    }

    if (visibleBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { visibleBottomSheet = false },
            sheetState = sheetWalletState,
            shape = topRoundedShape,
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // Both sheet states and both flag setters are passed in so the content can hide either
            // sheet; qrScanResult is set before this sheet's flag, so the scan that opened it is
            // what arrives here.
            homeSecondSheet(
                viewModel,
                context,
                scope,
                sheetQRState,
                sheetWalletState,
                onSend,
                qrScanResult,
                { visibleQRBottomSheet = it },
                { visibleBottomSheet = it }
            )
        }
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(paddingColumn)
    ) {
        // homeConstraint and homeActionConstraint each place one reference relative to the other.
        val (actionGrid, walletPager) = createRefs()

        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, newRoundedShape)
                .fillMaxWidth()
                .constrainAs(walletPager) {
                    homeConstraint(actionGrid)
                }
                // A long press on the card opens the matrix rain
                .pointerInput(Unit) { detectTapGestures(onLongPress = { onMatrixClick() }) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same count feeds both the pager and the indicator row, and pagerItems has one
            // entry, so the only page index is 0.
            val count = 1
            val pagerState = rememberPagerState(pageCount = { count })
            val pagerItems = listOf(Page.Assets)

            HorizontalPager(
                modifier = Modifier
                    .height(150.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, newRoundedShape)
                    .align(Alignment.CenterHorizontally),
                state = pagerState,
                verticalAlignment = Alignment.CenterVertically,
                key = { page -> page }
            ) {
                // homePage receives the pager index and picks its page from pagerItems.
                homePage(
                    pagerItems,
                    viewModel = viewModel,
                    index = it
                )
            }

            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center
            ) {
                // Draws the indicators from the same page count and pager state, so they follow
                // the current page.
                homeRowItems(pageCount = count, pagerState = pagerState)
            }

        }

        // Each tap passes the action, every navigation callback and a literal true to
        // homeActionClick; the final lambda lets that function show or hide the QR sheet.
        ActionGrid(
            modifier = Modifier
                .constrainAs(actionGrid) {
                    homeActionConstraint(walletPager)
                },
            menuItems = actionItems,
            onClick = { action ->
                homeActionClick(
                    action,
                    onSettingsClick,
                    onShareClick,
                    onSignersClick,
                    onCreateWalletClick,
                    onSend,
                    onReceive,
                    onSignHistory,
                    onPurchase,
                    onTxHistory,
                    onIncomeTxHistory,
                    true,
                    { waitFlag -> visibleQRBottomSheet = waitFlag }
                )
            }
        )
    }
}

/**
 * Forwards each string from QrScreen unchanged to onQRScanned.
 */
@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalGetImage
@Composable
fun BottomSheetContent(
    onQRScanned: (String) -> Unit
) {
    QrScreen { result ->
        onQRScanned(result)
    }
}

/**
 * Each of the three buttons acts only when qrResult is non-null; with null it shows the
 * R.string.empty_string toast instead and leaves the sheet open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SecondBottomSheetContent(
    viewModel: AppViewModel,
    qrResult: String?,
    context: Context,
    onHideButtonClick: () -> Unit,
    onSend: () -> Unit
) {
    // IntrinsicSize.Min makes the column exactly as tall as its children's minimum intrinsic
    // height.
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ElevatedButton(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp, max = 64.dp),
            shape = newRoundedShape,
            onClick = {
                if (qrResult != null) {
                    // Hides the sheet first, then stores the result in the view model before
                    // onSend runs.
                    onHideButtonClick()
                    viewModel.setQrResult(qrResult)
                    onSend()
                } else {
                    Toast.makeText(context, R.string.empty_string, Toast.LENGTH_SHORT).show()
                }
            },
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
        ) {
            CustomText(
                text = stringResource(R.string.approve_sing_me).uppercase(),
                fontWeight = FontWeight.Bold,
                type = TextType.LABEL_LARGE,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        ElevatedButton(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp, max = 64.dp),
            shape = newRoundedShape,
            onClick = {
                if (qrResult != null) {
                    onHideButtonClick()
                    // The confirmation toast is shown as soon as this call returns; nothing here
                    // checks its outcome.
                    viewModel.addNewSignerFromQR(qrResult)
                    Toast.makeText(context, R.string.signer_plus, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.empty_string, Toast.LENGTH_SHORT).show()
                }
            },
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
        ) {
            CustomText(
                text = stringResource(R.string.add_new_signer).uppercase(),
                fontWeight = FontWeight.Bold,
                type = TextType.LABEL_LARGE,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }

        Spacer(modifier = Modifier.height(16.dp))


        ElevatedButton(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp, max = 64.dp),
            shape = newRoundedShape,
            onClick = {
                if (qrResult != null) {
                    onHideButtonClick()
                    // Unlike the first button, the signer and address buttons stay on this screen
                    // and only confirm with a toast.
                    viewModel.addNewAddressFromQR(qrResult)
                    // The same string resource is used for this toast and for the button label
                    // below.
                    Toast.makeText(context, R.string.add_wallet_address, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(context, R.string.empty_string, Toast.LENGTH_SHORT).show()
                }
            },
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
        ) {
            CustomText(
                text = stringResource(R.string.add_wallet_address).uppercase(),
                fontWeight = FontWeight.Bold,
                type = TextType.LABEL_LARGE,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }

        // The larger bottom spacer keeps the last button clear of the sheet's lower edge.
        Spacer(modifier = Modifier.height(48.dp))
    }
}
