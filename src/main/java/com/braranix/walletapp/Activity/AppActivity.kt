/*
 * Shows the app's in-app screens from one remembered integer, selectedTabIndex: AnimatedContent
 * renders the screen mapped to the current value, and every screen callback simply writes a new
 * index rather than routing through the NavHostController. Index 0 is the main hub, whose
 * callbacks lead to screens 1 through 15. Most screens write 0 to return, but signer editing and
 * adding (4, 8) return to the signer list 3, and the password and language screens (12, 13) return
 * to settings 7. The shared AppViewModel goes to most screens, while the registration view model
 * and nav controller go only to settings. A DAO obtained once from the database goes only to the
 * incoming-transactions screen.
 */
package com.braranix.walletapp.Activity

import android.annotation.SuppressLint
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.navigation.NavHostController

import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.DataBase.DAO.IncomingTransactionDao
import com.braranix.walletapp.DataBase.DataBase
import com.braranix.walletapp.MyAnimation.MyAnimations
import com.braranix.walletapp.Screens.appScreens.MainPagesActivity
import com.braranix.walletapp.Screens.appScreens.mainScreens.AddSignerScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.CreateWalletScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.EditSigner
import com.braranix.walletapp.Screens.appScreens.mainScreens.IncomingTransactionsScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.MatrixRain
import com.braranix.walletapp.Screens.appScreens.mainScreens.PurchaseScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.ReceiveScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.SendingScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.SettingsScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.ShareAddress
import com.braranix.walletapp.Screens.appScreens.mainScreens.SignHistoryScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.SignersScreen
import com.braranix.walletapp.Screens.appScreens.mainScreens.TxHistoryScreen
import com.braranix.walletapp.Settings.ChangeLanguageScreen
import com.braranix.walletapp.Settings.ChangePasswordScreen

/**
 * The activity parameter is used here only to open the database and, in the back handler table, to
 * finish the app from index 0.
 */
@SuppressLint("ContextCastToActivity")
@Composable
fun AppActivity(
    activity: Activity,
    viewModel: AppViewModel,
    navHostController: NavHostController,
    registrationViewModel: RegistrationViewModel
) {

    // Single source of navigation: each branch below reacts to values 0 to 15 written here, and
    // recomposition swaps the displayed screen. It is held with remember, so a freshly created
    // composition starts again at 0.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    // Carries the picked signer's address from screen 3 to screen 4; branch 4 is its only reader
    // here. It keeps the last picked value after screen 4 is left.
    var selectedSignerAddress by remember { mutableStateOf("") }
    var qrScanResult by remember { mutableStateOf<String?>(null) }

    val animations = MyAnimations()


// Инициализация базы данных
    val db = remember { DataBase.getDatabase(activity) }
    // Neither remember has keys, so the database lookup and DAO creation happen on first
    // composition only, and screen 15 gets the same DAO instance each time it is shown.
    val dao = remember { db.incomingTransactionDao() }




    var ref = false


    // Обработчик системной кнопки "назад" (отключён)
    BackHandler(enabled = false) {
        // With enabled = false this block never runs, so a system back press goes to the next
        // registered back callback or to the activity's default. The table mirrors the forward
        // paths: 4 and 8 are entered from 3, 12 and 13 from 7, any other index returns to 0, and 0
        // finishes the activity.
        when (selectedTabIndex) {
            0 -> activity.finish()  // Закрываем приложение на главном экране
            4 -> selectedTabIndex = 3  // Возвращаемся с редактирования подписанта
            8 -> selectedTabIndex = 3 // Возвращаемся с добавления


            //Вернуться с экранов пароля и языка -> Настройки
            12 -> selectedTabIndex = 7
            13 -> selectedTabIndex = 7
            else -> selectedTabIndex = 0
        }
    }



    Column(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                if (!ref) {
                    ref = true
                }
                drawContent()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {


        // When selectedTabIndex changes, for example from 3 to 4, AnimatedContent keeps the
        // outgoing screen composed while the fade runs. The lambda branches on its own targetState
        // parameter, so screen 3 keeps drawing during the transition instead of switching early.
        // The when has no else branch, so any index outside 0..15 renders nothing.
        AnimatedContent(

            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            targetState = selectedTabIndex,

            transitionSpec = {
                animations.fadeTransitionSpec()
            },
            label = ""


        ) { targetState ->

            when (targetState) {

                //Содержит и нижнее меню и функции
                0 -> MainPagesActivity(
                    viewModel,
                    onSettingsClick = {
                        selectedTabIndex = 7
                    },
                    onShareAddressClick = {
                        selectedTabIndex = 2
                    },
                    onSignersClick = {
                        selectedTabIndex = 3
                    },
                    onCreateWalletClick = {
                        selectedTabIndex = 5
                    },
                    onMatrixClick = {
                        selectedTabIndex = 6
                    },
                    onSend = {
                        selectedTabIndex = 1
                    },
                    onReceiveClick = {
                        selectedTabIndex = 9
                    },
                    onSignHistoryClick = {
                        //Экран с историей подписи
                        selectedTabIndex = 10

                    },
                    onBuyClick = {
                        selectedTabIndex = 11

                    },
                    onTxHistoryClick = {
                        selectedTabIndex = 14
                    },
                    onIncomeTxHistory = {
                        selectedTabIndex = 15
                    }
                )


                // Reached from onSend on the main screen and from onSignClick on the sign
                // history screen. Both exits return to 0.
                1 -> SendingScreen(
                    viewModel,
                    onCreateClick = { selectedTabIndex = 5 },
                    onSendClick = { selectedTabIndex = 0 },
                    onMainMenu = { selectedTabIndex = 0 }
                )

                2 -> ShareAddress(
                    back = { selectedTabIndex = 0 }
                )


                // onEditSigner writes the index and the address inside the same callback, so the
                // recomposition that first shows screen 4 already sees the new address.
                // qrScanResult is cleared in that same step.
                3 -> SignersScreen(
                    viewModel,
                    onEditSigner = { signerAddress ->
                        selectedTabIndex = 4
                        selectedSignerAddress = signerAddress
                        qrScanResult = null
                    },
                    onAddSigner = {
                        selectedTabIndex = 8
                    },
                    onMainMenu = { selectedTabIndex = 0 }
                )


                // Both save and cancel return to the signer list 3 rather than to the main hub,
                // matching the back-handler entry for 4.
                4 -> EditSigner(
                    viewModel,
                    selectedSignerAddress = selectedSignerAddress,
                    onSave = {
                        selectedTabIndex = 3
                    },
                    onCancel = {
                        selectedTabIndex = 3
                    }

                )

                // Screen 5 is entered from 0, 1 and 9. Both of its exits write 0, so a user who
                // arrives from Send or Receive lands on the main hub, not on the screen they came
                // from.
                5 -> CreateWalletScreen(
                    viewModel,
                    onBackClick = { selectedTabIndex = 0 },
                    onCreateClick = { selectedTabIndex = 0 }

                )

                6 -> MatrixRain()



                // This is the only screen given registrationViewModel and navHostController, so
                // any navigation that leaves this in-app index scheme starts here. Its children 12
                // and 13 write 7 to come back.
                7 -> SettingsScreen(
                    viewModel,
                    registrationViewModel,
                    onChangePassword = { selectedTabIndex = 12 },
                    onLanguageClick = { selectedTabIndex = 13 },
                    onHomeClick = { selectedTabIndex = 0 },
                    navHostController
                )

                //ЭКРАН ДОБАВЛЕНИЯ ПОДПИСАНТА
                8 -> AddSignerScreen(viewModel,
                    onSave = {
                        selectedTabIndex = 3
                    }
               )

                // onShareClick leads to screen 5, the same target as onCreateWalletClick and onCreateClick
                // elsewhere.
                9 -> ReceiveScreen(viewModel,
                    onShareClick = {selectedTabIndex=5}, onBack =  {selectedTabIndex=0}
                    )

                //экран с историей подписи
                10 -> SignHistoryScreen(
                    viewModel,
                    onSignClick = { selectedTabIndex = 1 },
                    onBack = { selectedTabIndex = 0 }
                )

                //Покупка коинов
                11 -> PurchaseScreen(
                    onBack = { selectedTabIndex = 0 }
                )


                // Back writes 7, not 0, so the password screen returns to settings, as the
                // back-handler table does for 12.
                12 -> ChangePasswordScreen(
                    back = { selectedTabIndex = 7 },
                    appViewModel = viewModel
                )


                // Like 12, the language screen's back writes 7 and returns to settings rather than
                // to the hub.
                13 -> ChangeLanguageScreen(
                    viewModel = viewModel,
                    back = { selectedTabIndex = 7 }
                )

                // Reached only from the hub's onTxHistoryClick, and its single exit writes 0.
                14 -> TxHistoryScreen(
                    viewModel = viewModel,
                    onBack = { selectedTabIndex = 0 }
                )

                // Incoming transactions, over the DAO prepared above
                15 -> IncomingTransactionsScreen(viewModel, dao, onBack = { selectedTabIndex = 0 })


            }


        }




    }


}
