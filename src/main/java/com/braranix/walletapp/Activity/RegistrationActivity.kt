/*
 * A single composable runs the registration flow, fading between six step screens chosen by
 * viewModelReg.selectedTabIndex. Each step's callback moves forward through switchToPage, which
 * passes the target index to saveState, sets selectedTabIndex to that index and updates the
 * remembered isAddClicked flag. That flag is how the restore choice made on the start screen
 * reaches the password screen, where it decides between the restore step and the new-phrase steps.
 * Finished flows leave by navigating to the "App" route.
 */
package com.braranix.walletapp.Activity

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.MyAnimation.MyAnimations
import com.braranix.walletapp.Screens.registrationScreens.ConfirmPhraseScreen
import com.braranix.walletapp.Screens.registrationScreens.CreatePasswordScreen
import com.braranix.walletapp.Screens.registrationScreens.NewUserScreenColumn
import com.braranix.walletapp.Screens.registrationScreens.PinLockRegistrationScreen
import com.braranix.walletapp.Screens.registrationScreens.RestorePhraseScreen
import com.braranix.walletapp.Screens.registrationScreens.ShowPhraseScreen

@Composable
fun RegistrationActivity(
    activity: Activity,
    navHostController: NavHostController,
    viewModelReg: RegistrationViewModel,
    viewModelApp: AppViewModel
) {
    // Because it is remembered, the flag survives recomposition but starts again at false whenever
    // the composable re-enters composition. It is true only while the restore path is being
    // followed.
    val isAddClicked = remember{ mutableStateOf(false) }
    val animations = MyAnimations()
    // Keyed on Unit, the effect is set up once each time the composable enters composition. When
    // it leaves, saveState receives the tab index current at that moment.
    DisposableEffect(Unit) {
        onDispose {
            viewModelReg.saveState(viewModelReg.selectedTabIndex)
        }
    }
    BackHandler(
        enabled = false
    ) {
        when (viewModelReg.selectedTabIndex) {
            0 -> {
                activity.finish()
            }

            1 -> {
                switchToPage(viewModelReg, viewModelReg, isAddClicked, viewModelReg.selectedTabIndex - 1)
            }

            2 -> {
                switchToPage(viewModelReg, viewModelReg, isAddClicked,0)
            }

            3 -> {
                switchToPage(viewModelReg, viewModelReg, isAddClicked, viewModelReg.selectedTabIndex - 1)
            }

            4 -> {
                switchToPage(viewModelReg, viewModelReg, isAddClicked,0)
            }

            5 -> {
                switchToPage(viewModelReg, viewModelReg, isAddClicked,0)
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // 0 start, 1 password, 2-3 new phrase (show, confirm) or 4 restore, 5 PIN.
        AnimatedContent(targetState = viewModelReg.selectedTabIndex,
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            transitionSpec = { animations.fadeTransitionSpec() },
            label = ""
        ) { targetState ->
            when (targetState) {
                // Worked paths: for a new user, the index goes 0 → 1 → 2 → 3 → 5 with the flag
                // false throughout. For a restore, it goes 0 → 1 (flag true) → 4 (flag true) → 5,
                // where the flag returns to false.
                0 -> {
                    NewUserScreenColumn(
                        onNewUserButtonClicked = {
                            switchToPage(viewModelReg, viewModelReg, isAddClicked,1)
                        },
                        onRestoreFromSeedPhraseClicked = {
                            switchToPage(viewModelReg, viewModelReg, isAddClicked,1, true)
                        }
                    )
                }

                // onImportWalletFinished goes straight to "App" and skips tabs 2 to 5.
                // onPasswordSet instead picks the next tab from the flag.
                1 -> {
                    CreatePasswordScreen(
                        onImportWalletFinished = {
                            navHostController.navigate("App")
                        },
                        onPasswordSet = {
                            if (isAddClicked.value) {
                                // switchToPage resets the flag unless true is passed, so it must
                                // be repeated here to keep it on the restore tab.
                                switchToPage(viewModelReg, viewModelReg, isAddClicked,4, true)
                            } else {
                                // The flag is already false on this branch, and this call keeps it
                                // false.
                                switchToPage(viewModelReg, viewModelReg, isAddClicked, 2)
                            }
                        },
                        viewModel = viewModelApp
                    )
                }

                2 -> {
                    // Only viewModelReg is passed here. Its callback moves on to the confirm tab.
                    ShowPhraseScreen(viewModelReg) { switchToPage(viewModelReg, viewModelReg, isAddClicked, 3) }
                }

                3 -> {
                    // Unlike the show step, this screen receives both view models. Its callback
                    // jumps to the PIN tab, which clears the flag.
                    ConfirmPhraseScreen(viewModelReg, viewModelApp) { switchToPage(viewModelReg, viewModelReg, isAddClicked, 5) }
                }

                4 -> {
                    // The restore screen works only with viewModelApp. It joins the new-user path
                    // at the same PIN tab 5.
                    RestorePhraseScreen(viewModelApp) { switchToPage(viewModelReg, viewModelReg, isAddClicked, 5) }
                }

                5 -> {
                    // The PIN screen is the last step of both paths. Its finish callback ends the
                    // flow on the "App" route.
                    PinLockRegistrationScreen(
                        onFinishClicked = {
                            navHostController.navigate("App")
                        }
                    )
                }

            }
        }

    }
}

// Persists the target tab, selects it and records whether the "add" path was chosen.
private fun switchToPage(viewModelReg: RegistrationViewModel, sharedViewModel: RegistrationViewModel, isAddClicked: MutableState<Boolean>, tabIndex: Int, addIsClicked: Boolean = false) {
    // saveState receives the new index before selectedTabIndex changes. AnimatedContent reads that
    // assignment as its targetState, so the fade to the new screen follows it.
    viewModelReg.saveState(tabIndex)
    sharedViewModel.selectedTabIndex = tabIndex
    isAddClicked.value = addIsClicked
}
