/*
 * Shows the signer mode screen and its sub-screens by switching on one remembered integer index
 * instead of navigation routes. Each child screen gets callbacks that set the index, and
 * AnimatedContent slides between screens whenever the index changes. A back press resets the index
 * to 0 or, at 0, closes the activity.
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.MyAnimation.MyAnimations
import com.braranix.walletapp.Screens.appScreens.mainScreens.ShareAddress
import com.braranix.walletapp.Screens.appScreens.mainScreens.SignerModeScreen
import com.braranix.walletapp.Settings.ChangeLanguageScreen
import com.braranix.walletapp.Settings.ChangePasswordScreen

/**
 * activity is used only to finish on back at index 0; navHostController goes only to
 * SignerModeScreen, and viewModel goes to three of the four screens.
 */
@Composable
fun SignerModeActivity(
    activity: Activity,
    navHostController: NavHostController,
    viewModel: AppViewModel
) {
  /*
  0 - SignerModeScreen()
  1 - ShareAddress()
  ...
  12 - Change password
  13 - Change language
   */
  val showTabIndex = remember { mutableIntStateOf(0) }
  val anim = MyAnimations()

  // Back returns to index 0 from 1, 12 or 13. At index 0 it finishes the activity instead of
  // popping the nav stack.
  BackHandler(
    onBack = {
      if (showTabIndex.intValue != 0) {
        // Any other nonzero index is left unchanged by back.
        if (showTabIndex.intValue == 1 || showTabIndex.intValue == 12 || showTabIndex.intValue == 13)
          showTabIndex.intValue = 0
      } else
        activity.finish()
    }
  )

  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Because targetState is the index, every assignment to showTabIndex runs slideTransitionSpec;
    // while it runs, the old and new screens are both composed, each with its own index as it.
    AnimatedContent(
      targetState = showTabIndex.intValue,
      modifier = Modifier.background(
        MaterialTheme.colorScheme.surface
      ),
      transitionSpec = {
        anim.slideTransitionSpec()
      },
      label = ""
    ) {
      // The when has no else branch, so an index not listed here shows nothing.
      when (it) {
        0 -> SignerModeScreen(
          viewModel = viewModel,
          openShareAddress = { showTabIndex.intValue = 1 },
          navController = navHostController,
          openChangePassword = { showTabIndex.intValue = 12 },
          openChangeLanguage = { showTabIndex.intValue = 13 }
        )

        1 -> ShareAddress(back = {
          showTabIndex.intValue = 0
        })

        12 -> ChangePasswordScreen(
          back = { showTabIndex.intValue = 0 },
          appViewModel = viewModel
        )

        13 -> {
          ChangeLanguageScreen(viewModel, back = { showTabIndex.intValue = 0 })
        }
      }
    }
  }
}
