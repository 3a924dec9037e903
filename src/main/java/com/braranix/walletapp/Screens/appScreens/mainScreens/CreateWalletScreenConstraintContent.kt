/*
 * Lays out a three-step wallet creation flow inside a ConstraintLayout: a pager fills most of the
 * height, and a row at the bottom holds back, message and forward or create controls. Swiping is
 * switched off, so the page changes only through the back and next handlers, and which buttons
 * appear depends on the current page. The pager pages and the bottom row share the caller's
 * MutableState holders for name, network and enabled flag. Because the row reads those values
 * during composition, it recomposes as soon as a page edits them. On the last page the create
 * button, and the confirm button of the optional dialog, start wallet creation.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.DataBase.Entities.Networks
import com.braranix.walletapp.R
import com.braranix.walletapp.ui.theme.newRoundedShape
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the screen's ConstraintLayout. The MutableState holders belong to the caller, so
 * edits made by the pager pages and buttons show up in the caller's state.
 */
@Composable
internal fun ConstraintLayoutScope.ConstraintLayoutContent(
    walletNameText: MutableState<String>,
    finalEnabled: MutableState<Boolean>,
    networks: State<List<Networks>>,
    selectedNetwork: MutableState<String>,
    selectedNetworkId: MutableState<Int?>,
    coroutineScope: CoroutineScope,
    viewModel: AppViewModel,
    context: Context,
    onCreateClick: () -> Unit
) {
        // The body runs with the same ConstraintLayoutScope receiver, so createRefs and
        // constrainAs below resolve against the enclosing layout.
        with(this){
            // mainBox is placed by CreateWalletConstrainLambda; topRef is passed to it but holds no composable.
            val (topRef, mainBox) = createRefs()
            // rememberPagerState keeps the current page across recompositions and starts on page
            // 0, the Name step; the page count is fixed at 3.
            val pagerState =
                rememberPagerState(initialPage = 0, pageCount = { 3 })
            // One entry per page, in page order; keep its length equal to the pager's page count
            // of 3, or the pages and steps fall out of step.
            val steps = listOf(Step.Name, Step.Network, Step.Final)

            // Padding comes before background in the modifier chain, so the background is drawn
            // only inside the 16dp top and 12dp bottom padding. The weights .9 and .1 split the
            // remaining height between the pager and the button row.
            Column(

                modifier = Modifier
                    .constrainAs(
                        mainBox,
                        CreateWalletConstrainLambda(reference = topRef)
                    )
                    .padding(
                        top = 16.dp,
                        bottom = 12.dp
                    )
                    .background(
                        MaterialTheme.colorScheme.background
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    10.dp
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // With userScrollEnabled false a swipe cannot skip the name or network step. Only
                // the back and next handlers move between pages, and the page content edits the
                // shared state holders passed in here.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(
                            .9f
                        )
                        .background(
                            color = MaterialTheme
                                .colorScheme
                                .background
                        ),
                    verticalAlignment = Alignment.Top,
                    userScrollEnabled = false,
                    key = CreateWalletPageKey,
                    pageContent = CreateWalletPagerContent(
                        steps = steps,
                        walletNameText = walletNameText,
                        finalEnabled = finalEnabled,
                        networks = networks,
                        selectedNetwork = selectedNetwork,
                        selectedNetworkId = selectedNetworkId
                    ),
                )
                // The three boxes split the row width as .3/.4/.3 after the 12dp side padding,
                // e.g. a 360dp row leaves 336dp, giving about 100.8, 134.4 and 100.8dp.
                Row(
                    modifier = Modifier
                        .weight(.1f)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This box keeps its 30% width even when empty, so the message in the middle
                    // stays centred on the first page.
                    Box(
                        modifier = Modifier
                            .weight(.3f)
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    )   {
                        // No back button on page 0, since there is no earlier step.
                        if (pagerState.currentPage != 0){
                            // The handler is remembered with coroutineScope and pagerState as
                            // keys, so the same lambda is reused until one of them changes.
                            IconButton(
                                onClick = remember(coroutineScope, pagerState) {
                                    // Gets the pager state together with the scope, since moving
                                    // the pager is done from a coroutine.
                                    CreateWalletBackLambda(
                                        coroutineScope,
                                        pagerState
                                    )
                                },
                                modifier = Modifier
                                    .padding(
                                        start = 40.dp,
                                        end = 32.dp,
                                    )
                                    .height(48.dp)
                                    .align(Alignment.Center),
                                content = { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Previous") }
                            )
                        }
                    }

                    // The middle box takes the remaining 40% and shows a short status line for the
                    // current step.
                    Box(
                        modifier = Modifier
                            .weight(.4f)
                            .fillMaxWidth()
                            .padding(
                                4.dp
                            )
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.Center
                    ) {
                        // The text is picked from the current page, so it changes when the page
                        // changes and when the checked value is edited.
                        Text(
                            text = when (pagerState.currentPage) {
                                // On the Name step, the message comes from checking the name as
                                // typed so far.
                                0 -> CreateWalletScreenChecks.checkWalletName(walletNameText.value)
                                // On the Network step, the selected network name is checked. Page
                                // 2 falls to the else branch and shows an empty string.
                                1 -> CreateWalletScreenChecks.checkNetwork(selectedNetwork.value)

                                else -> ""
                            },
                            color = MaterialTheme
                                .colorScheme
                                .onSurface,
                            fontSize = 12.sp,


                            )
                    }
                        // The right-hand box holds either the next button or, on the last page,
                        // the create button.
                        Box(
                            modifier = Modifier
                                .weight(.3f)
                                .align(Alignment.CenterVertically),
                            contentAlignment = Alignment.TopStart
                        )   {
                            // Hidden on page 2, the last index of a three-page pager, so the user
                            // cannot go past the Final step.
                            if (pagerState.currentPage != 2){
                                // Remembered with the same keys as the back handler, for the same
                                // reason.
                                IconButton(
                                    onClick = remember(coroutineScope, pagerState) {
                                        // Gets the same scope and pager state as the back handler.
                                        CreateWalletNextLambda(
                                            coroutineScope,
                                            pagerState
                                        )
                                    },
                                    modifier = Modifier
                                        .padding(
                                            start = 32.dp,
                                            end = 40.dp,
                                        )
                                        .height(48.dp)
                                        .align(Alignment.Center),
                                    content = { Icon(Icons.AutoMirrored.Rounded.ArrowForward, contentDescription = "Next") },
                                )
                            }

                            // Both conditions are read during composition, so the create area
                            // appears as soon as a network id is set and the name is non-empty.
                            // For example, name "Main" with id 3 on page 2 shows the button; with
                            // id null the right box stays empty on page 2.
                            if (selectedNetworkId.value != null && walletNameText.value != "") {
                                // Nested inside the data check, so the button is composed only on
                                // the Final step, even if the data is already complete on an
                                // earlier page.
                                if(pagerState.currentPage == 2){
                                    // This state lives inside the conditional branches, so it is
                                    // discarded when they leave composition (going back a page or
                                    // clearing the name) and starts again as false on return.
                                    val showDialog = remember { mutableStateOf(false) }
                                    // The button is shown but disabled while finalEnabled is
                                    // false, e.g. name "a" with finalEnabled false gives the
                                    // disabled container colors. Its handler is remembered with
                                    // viewModel, context and onCreateClick as keys.
                                    ElevatedButton(
                                        onClick = remember(
                                            viewModel,
                                            context,
                                            onCreateClick
                                        ) {
                                            // The finalEnabled, selectedNetworkId and
                                            // walletNameText holders are passed as objects rather
                                            // than values and are not remember keys. They are the
                                            // same holder objects on every composition, so the
                                            // remembered handler keeps referring to the live
                                            // holders.
                                            CreateWalletCreateLambda(
                                                viewModel,
                                                context,
                                                onCreateClick,
                                                finalEnabled,
                                                selectedNetworkId, walletNameText
                                            )
                                        },
                                        modifier = Modifier
                                            .height(48.dp)
                                            .padding(
                                                start = 12.dp
                                            ),
                                        enabled = finalEnabled.value && walletNameText.value.isNotEmpty(),
                                        shape = newRoundedShape,
                                        colors = ButtonDefaults.elevatedButtonColors(
                                            containerColor = MaterialTheme
                                                .colorScheme
                                                .primary,
                                            contentColor = MaterialTheme
                                                .colorScheme
                                                .onPrimary,
                                            disabledContainerColor = MaterialTheme
                                                .colorScheme
                                                .primaryContainer,
                                            disabledContentColor = MaterialTheme
                                                .colorScheme
                                                .onPrimaryContainer
                                        ),
                                        content = { Text(stringResource(R.string.create_button)) }
                                    )
                                    // The dialog is composed only while showDialog holds true;
                                    // closing it by dismiss request or by the cancel button goes
                                    // through CreateWalletDismissLambda with this same holder.
                                    if (showDialog.value) {
                                        // The confirm button creates the wallet directly through
                                        // the view model, and the cancel button only acts on
                                        // showDialog.
                                        AlertDialog(
                                            onDismissRequest = remember {
                                                // No remember keys are needed: showDialog is
                                                // remembered in the same branch, so it is the same
                                                // object for as long as this lambda is kept.
                                                CreateWalletDismissLambda(
                                                    showDialog
                                                )
                                            },
                                            confirmButton = CreateWalletConfirmContent(
                                                viewModel = viewModel,
                                                context = context,
                                                onCreateClick = onCreateClick,
                                                selectedNetworkId = selectedNetworkId,
                                                walletNameText = walletNameText
                                            ),
                                            dismissButton = CreateWalletDismissButtonContent(
                                                showDialog = showDialog
                                            ),
                                            title = { Text(stringResource(R.string.create_wallet)) },
                                            text = { Text(stringResource(R.string.ar_u_makeawallet)) },
                                            shape = newRoundedShape
                                        )
                                    }
                                }
                            }

                        }


                }
            }

        }
}

/** topRef holds no composable, so the column is tied to the parent on all sides. */
private fun CreateWalletConstrainLambda(reference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    height = Dimension.fillToConstraints
}

/** Confirm button of the dialog: creates the wallet like the create button. */
private fun CreateWalletConfirmContent(
    viewModel: AppViewModel,
    context: Context,
    onCreateClick: () -> Unit,
    selectedNetworkId: MutableState<Int?>,
    walletNameText: MutableState<String>
): @Composable () -> Unit = {
    TextButton(onClick = {
        viewModel.createNewWallet(context, selectedNetworkId.value.toString(), walletNameText.value, onCreateClick)
    }) { Text(stringResource(R.string.create_button)) }
}

/**
 * Builds a new click handler on each composition instead of remembering it, from the same factory
 * used for the dialog's onDismissRequest, so cancelling and dismissing act on the same showDialog
 * holder.
 */
private fun CreateWalletDismissButtonContent(showDialog: MutableState<Boolean>): @Composable () -> Unit = {
    TextButton(onClick = CreateWalletDismissLambda(showDialog)) { Text(stringResource(R.string.cancel)) }
}
