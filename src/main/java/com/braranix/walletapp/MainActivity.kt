/*
 * MainActivity hosts the Compose UI and uses NFC foreground dispatch to receive IsoDep tags, then
 * sends each tag to one of four DESFire card routines. The routine is chosen by the code in
 * appViewModel.myNFC.isNFCOperational: 1 initializes a card, 2 resets it, 3 reads its status, and
 * 4 or 5 reads the key and imports it. Each routine opens the tag, builds a DESFireEV1 over it,
 * selects an application and authenticates with numbered AES keys. It reports a Boolean and leaves
 * a readable message in myNFC.nfcMSG, and onNewIntent then shows that result. Lifecycle callbacks
 * share the background flags on MainApplication with requestAuth, which uses settings_preferences
 * and the stored key to choose between the NFC key dialog and the auth sheet.
 */
package com.braranix.walletapp

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.compose.rememberNavController
import com.github.skjolber.desfire.ev1.model.command.DefaultIsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.IsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.Utils
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AppViewModel.AppViewModelFactory
import com.braranix.walletapp.AuxiliaryFunctions.Functions.clearLocalKeys
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getPrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.Functions.importKeyFromNFC
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.NFC.FUtils
import com.braranix.walletapp.NFC.APPLICATION_KEY_MASTER_NUMBER
import com.braranix.walletapp.NFC.APPLICATION_KEY_READ_NUMBER
import com.braranix.walletapp.NFC.APPLICATION_KEY_RW_NUMBER
import com.braranix.walletapp.NFC.DEFAULT_AES_KEY
import com.braranix.walletapp.NFC.authenticateApplication
import com.braranix.walletapp.NFC.changeAppKey
import com.braranix.walletapp.NFC.createApp
import com.braranix.walletapp.NFC.createStandardFile
import com.braranix.walletapp.NFC.getApplicationList
import com.braranix.walletapp.NFC.getStandardFile
import com.braranix.walletapp.NFC.readStandardBA
import com.braranix.walletapp.NFC.selectApplication
import com.braranix.walletapp.NFC.writeStandardFile
import com.braranix.walletapp.NFC.writeToUiAppend
import com.braranix.walletapp.Server.GetAddrFromKey
import com.braranix.walletapp.ui.theme.WalletAppTheme
import nfcjlib.core.DESFireAdapter
import nfcjlib.core.DESFireEV1
import nfcjlib.core.KeyType
import org.web3j.crypto.ECKeyPair
import java.io.IOException
import java.util.Arrays

/**
 * Owns the NFC dispatch setup and the Compose state flags that the UI reads to show dialogs,
 * sheets and NFC progress.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Created lazily on first access; the factory takes its repository from the Application
     * object, which must be a MainApplication or the cast throws.
     */
    internal val appViewModel: AppViewModel by viewModels {
        AppViewModelFactory((application as MainApplication).repository, application)
    }

    /**
     * Null on a device without NFC, and then the pending intent is never built; every later use
     * goes through ?. so those devices skip NFC.
     */
    private var nfcAdapter: NfcAdapter? = null
    private var nfcPendingIntent: PendingIntent? = null

    // These filter NFC intents so only ones we understand are captured.
    private lateinit var nfcIntentFiltersArray: Array<IntentFilter>
    /**
     * A tag is delivered only if it offers the IsoDep technology, which the DESFire routines below
     * need.
     */
    private lateinit var nfcTechListsArray: Array<Array<String>>

    /**
     * Set by requestAuth from the continuous_authorization preference.
     */
    internal val showAuthSheet = mutableStateOf(false)

    /**
     * Turned on by requestAuth when card signing is enabled but no key is stored locally, so the
     * user is asked to tap the key card.
     */
    val showGetNFCKeyDialog = mutableStateOf(false)

    /**
     * Works as a pair with showNFCWaiting: showResult moves the UI from the waiting state to the
     * result state in one step.
     */
    internal val showNFCResult = mutableStateOf(false)
    internal val showNFCWaiting = mutableStateOf(false)

    fun showResult(){
        showNFCWaiting.value = false
        showNFCResult.value = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before setContent: the first composition comes after the first onResume, which must
        // already find the adapter to turn foreground dispatch on.
        // Delegate NFC interaction to the main activity
        val intentFilter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        nfcIntentFiltersArray = arrayOf(intentFilter)
        nfcTechListsArray = arrayOf(arrayOf(IsoDep::class.java.name))
        // Returns null when the device has no NFC hardware.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this@MainActivity)
        if (nfcAdapter != null){
            // SINGLE_TOP makes a dispatched tag reach onNewIntent of this running instance instead
            // of starting a new activity, and the intent must be mutable so the system can add the
            // tag extras.
            nfcPendingIntent = PendingIntent.getActivity(
                this@MainActivity,
                0,
                Intent(
                    this@MainActivity,
                    javaClass,
                ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE,
            )
        }
        setContent {
            val navController = rememberNavController()
            // Keyed on Unit, so the navigation effect starts once when the content first enters
            // composition and not on every recomposition.
            LaunchedEffect(Unit) {
                onCreateNavigationEffect(this@MainActivity, navController)
            }
            // Starts as false, so the first frame uses the light theme until the LiveData emits.
            val isDarkTheme by appViewModel.isDarkTheme().observeAsState(initial = false)
            WalletAppTheme (isDarkTheme) {
                onCreateContent(
                    this@MainActivity,
                    navController,
                )
            }
        }
        // Outside setContent: a write made while composing did not recompose MainContent, so the
        // lock never showed at start (and it would run again on every recomposition).
        requestAuth()
    }


    /**
     * Dispatch is turned on at every resume and off in onPause, so tags reach this activity only
     * while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFiltersArray, nfcTechListsArray)


        // isInBackground is set by onStop or onTrimMemory. On a return while needToWatchBackground
        // is still false, this only arms that flag. On a return while it is already true,
        // requestAuth runs. Both paths clear isInBackground so the next resume is not counted as a
        // return.
        if ((application as MainApplication).isInBackground) {
            if (!(application as MainApplication).needToWatchBackground){
                (application as MainApplication).needToWatchBackground = true
            }else{
                requestAuth()
            }
            (application as MainApplication).isInBackground = false
        }
    }

    /**
     * Marks the app as backgrounded so that the next onResume treats it as a return.
     */
    override fun onStop() {
        super.onStop()
        val app = application as MainApplication
        if (!app.isInBackground) {
            app.isInBackground = true
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN arrives when the UI is no longer visible. It acts only once
        // needToWatchBackground has been armed by onResume. If card signing is on, it calls
        // clearLocalKeys before marking the app as backgrounded.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if ((application as MainApplication).needToWatchBackground) {
                val sharedPref = getSharedPreferences(
                    "settings_preferences",
                    Context.MODE_PRIVATE
                )
                if (sharedPref.getBoolean("use_key_card_to_sign", false)){
                    clearLocalKeys(this, appViewModel)
                }
                (application as MainApplication).isInBackground = true
            }
        }
    }

    /**
     * Chooses what guards the app on start or return. Suppose use_key_card_to_sign is true, no
     * MyPrivateKey entry exists and no import is running: the NFC mode is set to 4 and the card
     * dialog opens, so the next tap imports the key. If card signing is on but a key is stored,
     * the setting is turned off. In every other case, and after turning the setting off, the auth
     * sheet follows continuous_authorization.
     */
    fun requestAuth(){
        val sharedPrefSettings = getSharedPreferences(
            "settings_preferences",
            Context.MODE_PRIVATE
        )
        val isOnceSet = (PasswordStorageHelper(this).getData("MyPrivateKey") != null)
        val isNoCloudButUseCard = sharedPrefSettings.getBoolean("use_key_card_to_sign", false)
        // A null LiveData value counts as not importing.
        val whileImport = appViewModel.isImportingKey.value ?: false

        if (isNoCloudButUseCard && !isOnceSet && !whileImport) {
            // Mode 4 arms onNewIntent so that the next tag tapped is read and its key imported.
            appViewModel.myNFC.isNFCOperational = 4
            showGetNFCKeyDialog.value = true
            return
        }
        if (isNoCloudButUseCard && isOnceSet) {
            // commit writes synchronously, so the cleared setting is already saved when the auth
            // sheet is decided just below.
            with (sharedPrefSettings!!.edit()) {
                putBoolean("use_key_card_to_sign", false)
                commit()
            }
            showAuthSheet.value = sharedPrefSettings.getBoolean("continuous_authorization", false)
            return
        }
        showAuthSheet.value = sharedPrefSettings.getBoolean("continuous_authorization", false)
    }

    override fun onPause() {
        nfcAdapter?.disableForegroundDispatch(this)
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tags are ignored unless an operation is pending (mode 1 or higher), so a card tapped at
        // any other time does nothing.
        if (appViewModel.myNFC.isNFCOperational >= 1 && NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            val nfcTag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
            if (nfcTag != null){
                // Every card routine needs the password, so a missing one ends the operation at
                // once with mode -1 and a failure message.
                if (appViewModel.myNFC.pass == null){
                    appViewModel.myNFC.isNFCOperational = -1
                    appViewModel.myNFC.isSuccess = false
                    appViewModel.myNFC.nfcMSG = getString(R.string.password_is_not_set)
                    appViewModel.myNFC.showResult()
                    return
                }
                // Each branch resets the mode to 0 before running its routine, so a second tap
                // while the result is shown does not repeat the card operation.
                when (appViewModel.myNFC.isNFCOperational){
                    1 -> {
                        appViewModel.myNFC.isNFCOperational = 0
                        appViewModel.myNFC.isSuccess = initNfcTag(nfcTag)

                        // If no message is set from the card, set a default message with success or error
                        if (appViewModel.myNFC.isSuccess){
                            appViewModel.myNFC.nfcMSG = getString(R.string.card_successfully_initialized)
                        }else if (appViewModel.myNFC.nfcMSG.isEmpty()){
                            appViewModel.myNFC.nfcMSG = getString(R.string.сard_initialization_error)
                        }
                        appViewModel.myNFC.showResult()
                    }
                    2 -> {
                        appViewModel.myNFC.isNFCOperational = 0
                        appViewModel.myNFC.isSuccess = resetNfcTag(nfcTag)
                        if (appViewModel.myNFC.isSuccess){
                            appViewModel.myNFC.nfcMSG = getString(R.string.card_successfully_reset)
                        }else if (appViewModel.myNFC.nfcMSG.isEmpty()){
                            appViewModel.myNFC.nfcMSG = getString(R.string.сard_reset_error)
                        }
                        appViewModel.myNFC.showResult()
                    }
                    // A successful read is not overwritten, because readNfcTagStatus leaves the
                    // card's address in nfcMSG.
                    3 -> {
                        appViewModel.myNFC.isNFCOperational = 0
                        appViewModel.myNFC.isSuccess = readNfcTagStatus(nfcTag, appViewModel.myNFC.pass)
                        if (appViewModel.myNFC.nfcMSG.isEmpty()){
                            appViewModel.myNFC.nfcMSG = getString(R.string.card_reading_error)
                        }
                        appViewModel.myNFC.showResult()
                    }
                    // Sets the result flags both on myNFC and on this activity.
                    4 -> {
                        appViewModel.myNFC.isNFCOperational = 0
                        appViewModel.myNFC.isSuccess = readNfcAndinstallKey(nfcTag, appViewModel.myNFC.pass)
                        appViewModel.myNFC.showResult()
                        showResult()
                    }
                    // Same read and import as mode 4. On success it also turns card signing on,
                    // committed synchronously, and moves to the main app.
                    5 -> {
                        appViewModel.myNFC.isNFCOperational = 0
                        appViewModel.myNFC.isSuccess = readNfcAndinstallKey(nfcTag, appViewModel.myNFC.pass)
                        appViewModel.myNFC.showResult()
                        showResult()

                        if (appViewModel.myNFC.isSuccess){
                            val sharedPref = getSharedPreferences(
                                "settings_preferences",
                                Context.MODE_PRIVATE
                            )
                            with (sharedPref.edit()) {
                                putBoolean("use_key_card_to_sign", true)
                                commit()
                            }
                            appViewModel.triggerNavigateToApp()
                        }
                    }
                }
            }
        }

    }

    /**
     * Prepares a card to hold the wallet key. It ensures an application exists and replaces a
     * default master key with the password. It makes keys 4 to 1 accept the password and ensures a
     * standard file exists. It authenticates with the RW key, refuses a file that already holds a
     * key, and writes the local 32-byte private key. Each failure sets a specific nfcMSG and
     * returns false; finally always tries to close the tag.
     */
    private fun initNfcTag(nfcTag: Tag): Boolean {
        val iso: IsoDep? = IsoDep.get(nfcTag)
        if (iso == null) {
            appViewModel.myNFC.nfcMSG = getString(R.string.connecting_card_error)
            return false
        }
        try {
            iso.connect()
            writeToUiAppend("tag id: " + Utils.getHexString(nfcTag.id))
            writeToUiAppend("NFC tag connected")

            val isoDepWrapper : IsoDepWrapper = DefaultIsoDepWrapper (iso)
            val desfireAdapter = DESFireAdapter (isoDepWrapper, false)

            val desfire = DESFireEV1()
            desfire.setAdapter(desfireAdapter)

            // Safe to assert here because onNewIntent has already returned when the password was
            // null.
            val pass = appViewModel.myNFC.pass!!

            try {
                // Reading the card version is the first exchange and acts as a probe: if it fails,
                // the card is treated as unreadable.
                desfire.version
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                val message = e.message
                if (message.equals("Invalid response 69")) {
                    val selectHce = FUtils.hexStringToByteArray("00A4040007D2760000850100")
                }
                appViewModel.myNFC.nfcMSG = getString(R.string.reading_card_version_error)
                return false
            }
            // Lists the applications through the IsoDep connection.
            var applicationNameList = getApplicationList(iso, desfire)

            // No application on the card yet, try to create one
            if (applicationNameList == null || applicationNameList.size == 0) {
                try {
                    createApp(desfire)
                    applicationNameList = getApplicationList(iso, desfire)
                } catch (e: java.lang.Exception) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.creating_nfc_key_card_application_error)
                    return false
                }
            }
            // Checked a second time in case creation returned without error but the card still
            // lists no application.
            if (applicationNameList == null || applicationNameList.size == 0) {
                appViewModel.myNFC.nfcMSG = getString(R.string.could_not_create_app_in_card)
                return false
            }

            // selectApplication reports -1 when nothing could be selected.
            val selectedApplicationID = selectApplication(applicationNameList, desfire)

            if (selectedApplicationID == -1) {
                appViewModel.myNFC.nfcMSG = getString(R.string.no_apps_choose_in_card)
                return false
            }

            // A card with the default master key gets the password as its master key
            var isAuthenticated = authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, DEFAULT_AES_KEY, "Пробуем залогиниться пустым ключом", KeyType.AES, desfire)
            // This runs only when the card still accepts DEFAULT_AES_KEY as key 0; key 0 is then
            // changed from the default to the password. If the default is refused, the card is
            // assumed to be set up already and the next login decides.
            if (isAuthenticated) {
                writeToUiAppend("Получилось залогиниться нулями!")

                val error = FUtils.printData("меняю ключ номер 0 на: ", pass)
                writeToUiAppend(error)
                val keyNumber = APPLICATION_KEY_MASTER_NUMBER
                val result: Boolean = changeAppKey(pass, DEFAULT_AES_KEY, desfire, keyNumber)
                if (!result) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.changing_master_key_error)
                    return false
                }
            }

            // Logging in with the password as master key serves two cases: it confirms the change
            // just made, and it proves the password is right on a card that was already
            // initialized.
            isAuthenticated = authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, pass,"пробуем залогиниться 0-APP ключом", KeyType.AES, desfire)
            if (!isAuthenticated) {
                appViewModel.myNFC.nfcMSG = getString(R.string.password_did_not_match_card)
                return false
            }

            // Check keys 4..1 and set the password on those that do not accept it yet
            var i = 4
            // Walks keys 4, 3, 2 and 1 in that order. Key 0 is left out because it was handled
            // above. A key that already accepts the password is left as it is.
            while (i > 0) {
                val curKey = i.toByte()
                isAuthenticated = authenticateApplication(curKey, pass, "пробуем залогиниться $i ключом", KeyType.AES, desfire)
                if (!isAuthenticated) { // Card/key authentication failed
                    // The session's last attempt used key i, so the master login is repeated
                    // before each key change.
                    isAuthenticated = authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, pass,"пробуем залогиниться 0-APP ключом для смены остальных", KeyType.AES, desfire)

                    if (!isAuthenticated) {
                        appViewModel.myNFC.nfcMSG = getString(R.string.master_password_did_not_match_card)
                        return false
                    }

                    writeToUiAppend(FUtils.printData("меняю ключ номер $i на: ", pass))

                    // Enter the custom key in all keys except the master key.
                    val result: Boolean = changeAppKey(pass, DEFAULT_AES_KEY, desfire, curKey)
                    if (!result) {
                        appViewModel.myNFC.nfcMSG = getString(R.string.key_change_error, i.toString())
                        return false
                    }
                }
                i--
            }

            writeToUiAppend("Запрашиваю есть ли файл")
            // getStandardFile returns -1 when no file exists; the file is created and looked up
            // again.
            var selectedFileIdInt = getStandardFile(desfire)
            if (selectedFileIdInt == -1) {
                writeToUiAppend("Файл отсутствует, создаю новый")
                try {
                    createStandardFile(desfire)
                    selectedFileIdInt = getStandardFile(desfire)
                } catch (e: java.lang.Exception) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.file_creation_error)
                    return false
                }
            }

            // File access from here on uses the RW key, which the loop above set to the password.
            isAuthenticated = authenticateApplication(APPLICATION_KEY_RW_NUMBER, pass, "пробуем залогиниться новым ключом", KeyType.AES, desfire)
            if (!isAuthenticated) {
                appViewModel.myNFC.nfcMSG = getString(R.string.authorization_writing_file_error)
                return false
            }

            // ---------- Check whether a key is already stored on the card ----------
            try {
                // A failed read (null) is no proof of an empty file: a key may be there.
                val bytes = readStandardBA(0, desfire) ?: throw IOException("key file not read")
                // A file is treated as holding a key if any byte is non-zero. A file of 32 zero
                // bytes, which resetNfcTag writes, counts as empty.
                val isKeyOnCard = !isAllZeros(bytes)
                if (isKeyOnCard) {
                    // The first 32 bytes are taken as the private key. The message shows its
                    // address and asks for a reset, and false is returned so an existing key is
                    // never overwritten.
                    val keypair = ECKeyPair.create(bytes.copyOfRange(0, 32))
                    appViewModel.myNFC.nfcMSG =
                        getString(R.string.on_card_key_for_address) + " " + GetAddrFromKey(
                            keypair.publicKey.toByteArray()
                        ) + " "  +
                                getString(R.string.on_card_key_reset_require)

                    return false
                }
            } catch (e: Exception) {
                // The key file could not be read, so nothing is written over it.
                appViewModel.myNFC.nfcMSG = getString(R.string.key_reading_error)
                return false
            }

            // ---------- Write the key to the file -----------------
            writeToUiAppend("Пишу в файл..")
            // The key written is the locally stored private key, and it must be exactly 32 bytes
            // or nothing is written.
            val bytes: ByteArray? = getPrivateKeyBytes(PasswordStorageHelper(this))
            if (bytes == null || bytes.size != 32){
                appViewModel.myNFC.nfcMSG = getString(R.string.key_recording_missing)
                return false
            }else if (!writeStandardFile(bytes, selectedFileIdInt, desfire)) {
                appViewModel.myNFC.nfcMSG = getString(R.string.writing_key_file_error)
                return false
            }
            writeToUiAppend("Инициализация успешно завершена")
            return true

        }catch (e: Exception) {
            e.printStackTrace()
            // The exception's own message is shown when it has one; otherwise a generic
            // initialization error is used.
            appViewModel.myNFC.nfcMSG = e.message ?: getString(R.string.unknown_initialization_error)
            return false
        } finally {
            // Errors while closing are caught here so they cannot replace the result already
            // returned.
            try {
                if (iso.isConnected) {
                    iso.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Compares the array with a zero-filled array of the same length. An empty input therefore
     * gives true: both arrays are empty.
     */
    private fun isAllZeros(byteArray: ByteArray): Boolean {
        val allZeros = ByteArray(byteArray.size) // by default all elements are 0
        return Arrays.equals(byteArray, allZeros)
    }

    /**
     * Returns a card to its defaults. With the RW key it overwrites the key file with 32 zero
     * bytes. It then logs in as master with the password or the default key, sets keys 4 down to 0
     * back to DEFAULT_AES_KEY, and returns true only if all five keys then accept the default. A
     * card with no application or no file counts as already reset and returns true.
     */
    private fun resetNfcTag(nfcTag: Tag): Boolean {
        // A tag without IsoDep returns false without setting a message, so onNewIntent falls back
        // to its generic reset error.
        val iso = IsoDep.get(nfcTag) ?: return false
        try {
            writeToUiAppend("НАЧИНАЕМ СБРОС ДО ЗАВОДСКИХ НАСТРОЕК.")
            iso.connect()
            writeToUiAppend("tag id: " + Utils.getHexString(nfcTag.id))
            writeToUiAppend("NFC tag connected")
            val isoDepWrapper: IsoDepWrapper = DefaultIsoDepWrapper(iso)
            val desfireAdapter = DESFireAdapter(isoDepWrapper, false)
            val desfire = DESFireEV1()
            desfire.setAdapter(desfireAdapter)

            val applicationNameList = getApplicationList(iso, desfire)

            // No application on the card means there is nothing to reset, which counts as success.
            if (applicationNameList == null || applicationNameList.size == 0){
                return true
            }
            val selectedApplicationID = selectApplication(applicationNameList, desfire)
            if (selectedApplicationID == -1) {
                writeToUiAppend("Нет приложений для выбора! Выходим.")
                return true
            }
            writeToUiAppend("Логинюсь..")
            // Without a password the reset cannot log in, so it fails.
            val pass = appViewModel.myNFC.pass ?: return false
            val isAuthenticated: Boolean = authenticateApplication(APPLICATION_KEY_RW_NUMBER,
                pass,
                "пробуем залогиниться RW ключом",
                KeyType.AES,
                desfire
            )
            if (!isAuthenticated) {
                writeToUiAppend("Залогиниться ключом 1 для не получилось, выходим")
                return false
            }
            // A card with an application but no key file also counts as reset.
            val selectedFileIdInt = getStandardFile(desfire)
            if (selectedFileIdInt == -1){
                writeToUiAppend("No file. No problem. QUIT.")
                return true
            }
            writeToUiAppend("selectedFileIdInt == " + selectedFileIdInt)

            // Overwrite the stored key with zeros
            if(writeStandardFile(ByteArray(32),selectedFileIdInt, desfire)){
                println("Записать всё в файл получилось")
            }else{
                println("Записать всё в файл НЕ ПОЛУЧИЛОСЬ")
                return false
            }

            // Пытаемся залогиниться СВОИМ НОВЫМ ключом
            var isKey0Set: Boolean = authenticateApplication(APPLICATION_KEY_MASTER_NUMBER,
                pass,
                "Пробуем залогиниться master-ключом для сброса паролей",
                KeyType.AES,
                desfire
            )
            // A card whose key 0 was never changed still accepts the default, so that is tried
            // when the password fails.
            if (!isKey0Set) {
                // Пытаемся залогиниться ключом по умолчанию.
                isKey0Set = authenticateApplication(APPLICATION_KEY_MASTER_NUMBER,
                    DEFAULT_AES_KEY,
                    "Пробуем залогиниться DEFAULT master-ключом для сброса паролей",
                    KeyType.AES,
                    desfire
                )
                if (!isKey0Set) {
                    writeToUiAppend("ОШИБКА. Пароль не подошёл. Завершение.")
                    return false
                } else {
                    writeToUiAppend("Залогинились мастерключом, теперь лезем на смену R, W итд")
                }
            } else {
                writeToUiAppend("Залогинились мастерключом, теперь лезем на смену R, W итд")
            }

            // Reset all keys back to the default key
            var i = 4
            // Goes from key 4 down to key 0, so the master key the session logged in with is
            // changed last. Each change passes the password as the old value. Its result is only
            // logged, and the check loop below decides success.
            while (i >= 0) {
                var isChanged = false
                isChanged = changeAppKey(DEFAULT_AES_KEY,
                    pass,
                    desfire, i.toByte())
                writeToUiAppend("Ключ " + i + (if (isChanged) " успешно сброшен в 0." else " ОШИБКА СБРОСА."))
                i--
            }
            // Checks keys 0 to 4: each must accept DEFAULT_AES_KEY. If key 2 were refused, for
            // example, isAllChanged would become false and the reset would report failure even
            // though the other keys were reset.
            var isAllChanged = true
            i = 0
            while (i < 5) {
                val temp_isAllChanged: Boolean = authenticateApplication(
                    i.toByte(), DEFAULT_AES_KEY,
                    "Пробуем залогиниться DEFAULT ключом №" + i + " для проверки",
                    KeyType.AES,
                    desfire
                )
                writeToUiAppend("DEFAULT KEY " + i + " CHECK... " + (if (temp_isAllChanged) "OK." else "ERROR!!."))
                if (!temp_isAllChanged) isAllChanged = false
                i++
            }
            // Closed explicitly before returning; finally closes again only if the tag is still
            // connected.
            iso.close()
            val str = "Сброс завершён. Результат: $isAllChanged "
            println(str)
            return isAllChanged
        } catch (e: java.lang.Exception) {
            // The card was lost or refused partway: its keys or file may not be restored
            e.printStackTrace()
            return false
        } finally {
            if (iso.isConnected) iso.close()
        }
    }

    /**
     * Reports what the card holds without changing it. It lists and selects the application, finds
     * the key file, logs in with the read key using the password, and puts the address derived
     * from the first 32 bytes into nfcMSG, returning true. If the password is refused, a login
     * with the default read key tells an uninitialized card apart from a wrong password; both
     * cases return false.
     */
    private fun readNfcTagStatus(nfcTag: Tag, pass: ByteArray?): Boolean {

        val iso = IsoDep.get(nfcTag)
        if (iso == null) {
            return false
        }

        try {
            iso.connect()

            writeToUiAppend("tag id: " + Utils.getHexString(nfcTag.id))
            writeToUiAppend("NFC tag connected")
            val isoDepWrapper: IsoDepWrapper = DefaultIsoDepWrapper(iso)
            val desfireAdapter = DESFireAdapter(isoDepWrapper, false)
            val desfire = DESFireEV1()
            desfire.setAdapter(desfireAdapter)
            try {
                val version = desfire.version.dump()
                writeToUiAppend(version)
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.message
                Log.i("NFC", "Exception: $message")
                // Only for that exact exception message, a fixed APDU is sent and its response
                // logged; the routine still returns false.
                if (message.equals("Invalid response 69")) {
                    val selectHce = FUtils.hexStringToByteArray("00A4040007D2760000850100")
                    Log.i("NFC", "selectHce: " + Utils.getHexString(selectHce))
                    val response = iso.transceive(selectHce)
                    Log.i("NFC", "response after selectHce: " + Utils.getHexString(response))
                }
                return false
            }
            val applicationNameList = getApplicationList(iso, desfire)

            if (applicationNameList == null || applicationNameList.size == 0) {
                writeToUiAppend("Нет приложений для выбора! Выходим.")
                appViewModel.myNFC.nfcMSG = getString(R.string.no_apps_choose_on_card)
                return false
            }

            val selectedApplicationID = selectApplication(applicationNameList, desfire)

            if (selectedApplicationID == -1) {
                writeToUiAppend("Таки нет приложений для выбора! Выходим.")
                appViewModel.myNFC.nfcMSG = getString(R.string.no_apps_on_card)
                return false
            }

            val selectedFileIdInt = getStandardFile(desfire)
            if (selectedFileIdInt == -1){
                appViewModel.myNFC.nfcMSG = getString(R.string.card_without_key_file)
                return false
            }
            writeToUiAppend("selectedFileIdInt == " + selectedFileIdInt)
            // The password is checked only here, after the application and file checks, so those
            // checks can still report their own messages.
            if (pass == null) return false
            // Log in with the read key
            if (authenticateApplication(
                    APPLICATION_KEY_READ_NUMBER,
                    pass,
                    "пробуем залогиниться READ ключом",
                    KeyType.AES,
                    desfire
                )
            ) {
                writeToUiAppend("Залогиниться ключом READ получилось")
                val privKeyBA = readStandardBA(0, desfire)
                // The tag is closed as soon as the bytes are read; parsing needs no connection,
                // and finally skips a tag that is already closed.
                iso.close()
                if (privKeyBA == null) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.could_not_read_key)
                    return false
                }
                // Fewer than 32 bytes is rejected. Longer data is cut to the first 32, so a
                // 48-byte read uses bytes 0 to 31.
                if (privKeyBA.size < 32) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.incorrect_key_format)
                    return false
                }

                val keypair = ECKeyPair.create(privKeyBA.copyOfRange(0, 32))
                appViewModel.myNFC.nfcMSG = getString(R.string.on_card_key_for_address) + " " + GetAddrFromKey(keypair.publicKey.toByteArray())
                return true
            } else {
                writeToUiAppend("Залогиниться ключом чтения НЕ получилось. анука нулями попробуем...")
            }
            // Reached only when the password failed on the read key. Acceptance of the default key
            // means the card was never initialized.
            if (authenticateApplication(
                    APPLICATION_KEY_READ_NUMBER,
                    DEFAULT_AES_KEY,
                    "пробуем залогиниться DEFAULT READ ключом",
                    KeyType.AES,
                    desfire
                )
            ) {
                appViewModel.myNFC.nfcMSG = getString(R.string.card_not_initiated)
            } else {
                appViewModel.myNFC.nfcMSG = getString(R.string.can_not_log_in)
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            appViewModel.myNFC.nfcMSG = e.message ?: getString(R.string.key_reading_error)
            appViewModel.myNFC.nfcMSG = getString(R.string.could_not_read_key)
            return false
        } finally {
            if (iso.isConnected) iso.close()
        }
    }

    /**
     * Follows the same path as readNfcTagStatus, with the same messages for each failure. After
     * reading the key it also passes the 32 private key bytes to importKeyFromNFC, so a successful
     * tap installs the card's key in the app.
     */
    private fun readNfcAndinstallKey(nfcTag: Tag, pass: ByteArray?): Boolean {
        val iso: IsoDep = IsoDep.get(nfcTag) ?: return false

        try {
            iso.connect()
            writeToUiAppend("tag id: " + Utils.getHexString(nfcTag.id))
            writeToUiAppend("NFC tag connected")
            val isoDepWrapper : IsoDepWrapper = DefaultIsoDepWrapper (iso)
            val desfireAdapter = DESFireAdapter (isoDepWrapper, false)
            val desfire = DESFireEV1()
            desfire.setAdapter(desfireAdapter)
            try {
                val version = desfire.version.dump()
                writeToUiAppend(version)
            } catch (e: Exception){
                e.printStackTrace()
                val message = e.message
                Log.i("NFC", "Exception: $message")
                if (message.equals("Invalid response 69")){
                    val selectHce = FUtils.hexStringToByteArray("00A4040007D2760000850100")
                    Log.i("NFC", "selectHce: " + Utils.getHexString(selectHce))
                    val response = iso.transceive(selectHce)
                    Log.i("NFC", "response after selectHce: " + Utils.getHexString(response))
                }
                return false
            }
            val applicationNameList = getApplicationList(iso, desfire)

            if (applicationNameList == null || applicationNameList.size == 0){
                writeToUiAppend("Нет приложений для выбора! Выходим.")
                appViewModel.myNFC.nfcMSG = getString(R.string.no_apps_choose_on_card)
                return false
            }

            val selectedApplicationID = selectApplication(applicationNameList, desfire)

            if (selectedApplicationID == -1){
                writeToUiAppend("Таки нет приложений для выбора! Выходим.")
                appViewModel.myNFC.nfcMSG = getString(R.string.no_apps_on_card)
                return false
            }

            val selectedFileIdInt = getStandardFile(desfire)
            if (selectedFileIdInt == -1){
                appViewModel.myNFC.nfcMSG = getString(R.string.card_without_key_file)
                return false
            }
            writeToUiAppend("selectedFileIdInt == " + selectedFileIdInt)
            if (pass == null) return false
            // Log in with the read key
            if (authenticateApplication(APPLICATION_KEY_READ_NUMBER, pass,"пробуем залогиниться READ ключом", KeyType.AES, desfire)){
                writeToUiAppend("Залогиниться ключом READ получилось")
                val privKeyBA = readStandardBA(0, desfire)
                iso.close()
                if (privKeyBA == null) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.could_not_read_key)
                    return false
                }
                if (privKeyBA.size < 32) {
                    appViewModel.myNFC.nfcMSG = getString(R.string.incorrect_key_format)
                    return false
                }
                // Only the first 32 bytes are used, both for the displayed address and for the
                // import.
                val privateKeyBytes = privKeyBA.copyOfRange(0, 32)
                val keypair = ECKeyPair.create(privateKeyBytes)
                appViewModel.myNFC.nfcMSG = getString(R.string.on_card_key_for_address) + " " + GetAddrFromKey(keypair.publicKey.toByteArray())
                writeToUiAppend(getString(R.string.on_card_key_for_address) + " " + GetAddrFromKey(keypair.publicKey.toByteArray()))
                // Runs after the tag was closed, so the import does not depend on the card staying
                // in range.
                importKeyFromNFC(privateKeyBytes, this, appViewModel)
                return true
            }else{
                writeToUiAppend("Залогиниться ключом чтения НЕ получилось. анука нулями попробуем...")
            }
            // Reached only when the password failed; the default read key is tried to tell an
            // uninitialized card apart from a wrong password.
            if (authenticateApplication(APPLICATION_KEY_READ_NUMBER, DEFAULT_AES_KEY, "пробуем залогиниться DEFAULT READ ключом", KeyType.AES, desfire)){
                appViewModel.myNFC.nfcMSG = getString(R.string.card_not_initiated)
            }else{
                appViewModel.myNFC.nfcMSG = getString(R.string.can_not_log_in)
            }
            return false
        }catch (e: Exception){
            iso.close()
            e.printStackTrace()
            appViewModel.myNFC.nfcMSG = e.message ?: getString(R.string.key_reading_error)
            appViewModel.myNFC.nfcMSG = getString(R.string.could_not_read_key)
            return false
        } finally {
            if (iso.isConnected) iso.close()
        }
    }

}
