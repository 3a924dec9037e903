package com.braranix.walletapp.AppViewModel

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.AuthMethod
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getPrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.BlockchainAPI.getBitcoinBalance
import com.braranix.walletapp.BlockchainAPI.getBraranixBalance
import com.braranix.walletapp.BlockchainAPI.getEthBalance
import com.braranix.walletapp.BlockchainAPI.getTronTokenBalance
import com.braranix.walletapp.DataBase.DAO.NetworkBalance
import com.braranix.walletapp.DataBase.Entities.AllTX
import com.braranix.walletapp.DataBase.Entities.Balans
import com.braranix.walletapp.DataBase.Entities.Networks
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.DataBase.Entities.Tokens
import com.braranix.walletapp.DataBase.Entities.WalletAddress
import com.braranix.walletapp.DataBase.Entities.Wallets
import com.braranix.walletapp.Network.AssetListResponse
import com.braranix.walletapp.Parsing.getActualTokenAmounts
import com.braranix.walletapp.Parsing.parseWallets
import com.braranix.walletapp.Parsing.updateTokenShortNames
import com.braranix.walletapp.R
import com.braranix.walletapp.Repository.AppRepository
import com.braranix.walletapp.Server.gateAPI
import com.braranix.walletapp.Server.getAPIString
import com.google.gson.Gson
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

/**
 * The one view model of the app screens. Signers, transactions and balances are the database's
 * LiveData; the others are MutableLiveData that the members fill.
 * Own-server methods used here: networks, wallets_2, newWallet, needSign, signTX, rejectTX,
 * setFlags, createTransaction, deleteAccount; the JSON messages are built next to each call.
 */
class AppViewModel(val repository: AppRepository, application: Application) : AndroidViewModel(application) {
    val context: Context = application.applicationContext
    private val prefs = context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE)

    internal val _filteredWallets = MutableLiveData<List<Wallets>>(emptyList())
    val filteredWallets: LiveData<List<Wallets>> = _filteredWallets
    private val _networks = MutableLiveData<List<Networks>>()
    val networks: LiveData<List<Networks>> = _networks
    /** The stored balances summed per token and network, for the home card. */
    val combinedBalances: LiveData<List<NetworkBalance>> = repository.balansLive().map { list ->
        list.groupBy { it.name to it.network_id }.map { (k, v) ->
            NetworkBalance(k.first, k.second, v.fold(BigDecimal.ZERO) { s, b -> s + BigDecimal(b.amount) }.toPlainString())
        }
    }
    val allSigners: LiveData<List<Signer>> = repository.allSigners()
    val allTX: LiveData<List<AllTX>> = repository.allTx()
    /** Keeps allSigners and allTX loaded: KeyProcessing and signTransaction read `.value` unobserved. */
    private val keepLoaded = Observer<Any> {}
    val selectedWallet = MutableLiveData<Wallets?>()
    val selectedToken = MutableLiveData<Balans?>()
    val qrResult = MutableLiveData<String?>()
    private val _authMethod = MutableLiveData<AuthMethod>()
    val authMethod: LiveData<AuthMethod> = _authMethod
    private val _isDarkTheme = MutableLiveData(prefs.getBoolean("change_theme", false))

    /** True while a key import runs, so requestAuth does not ask for the card meanwhile. */
    val isImportingKey = MutableLiveData(false)
    val myNFC = NFC()
    private val _navigateToApp = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToApp: SharedFlow<Unit> = _navigateToApp

    var showTestNetworks = prefs.getBoolean("show_test_networks", false)
        private set
    var showHidden = prefs.getBoolean("show_hidden_wallets", false)
        private set

    init {
        getAuthMethodFromPrefs()
        allSigners.observeForever(keepLoaded)
        allTX.observeForever(keepLoaded)
    }

    override fun onCleared() {
        allSigners.removeObserver(keepLoaded)
        allTX.removeObserver(keepLoaded)
    }

    fun triggerNavigateToApp() {
        _navigateToApp.tryEmit(Unit)
    }

    fun isDarkTheme(): LiveData<Boolean> = _isDarkTheme

    fun toggleTheme() {
        _isDarkTheme.value = !(_isDarkTheme.value ?: false)
    }

    fun updateShowTestNetworks(show: Boolean) {
        showTestNetworks = show
        filterWallets()
    }

    fun updateShowHidden(show: Boolean) {
        showHidden = show
        prefs.edit().putBoolean("show_hidden_wallets", show).apply()
        filterWallets()
    }

    /** Reads the method that registration stored as JSON under "auth_method"; PIN when none. */
    fun getAuthMethodFromPrefs() {
        val json = prefs.getString("auth_method", null)
        _authMethod.value = if (json == null) AuthMethod.PINCODE else Gson().fromJson(json, AuthMethodTypeToken().type)
    }

    fun setAuthMethod(method: AuthMethod) {
        prefs.edit().putString("auth_method", Gson().toJson(method)).apply()
        _authMethod.value = method
    }

    /** Loads the networks list from the server into the Networks table, then reloads it. */
    fun addNetworks(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = Gson().fromJson(getAPIString(context, "networks"), Array<Networks>::class.java)
                repository.insertNetworks(list.toList())
                _networks.postValue(repository.getNetworks())
            } catch (e: Exception) {
                Log.e("AppViewModel", "Error adding networks", e)
                // Shows a Toast, so this block must run on the main dispatcher.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error adding networks", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun refreshNetworks() {
        viewModelScope.launch(Dispatchers.IO) { _networks.postValue(repository.getNetworks()) }
    }

    fun refreshWallets(
        context: Context,
        onComplete: () -> Unit
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Any failure in fetching, parsing or saving lands in the outer catch, so onComplete is still
        // reached through refreshWalletsFailed.
        try {
            Log.d("AppViewModel", "Начало обновления кошельков")
            val walletsData = getAPIString(context, "wallets_2")
            Log.d("AppViewModel", "Получен ответ от сервера: $walletsData")

            val wallets = parseWallets(walletsData)
            Log.d("AppViewModel", "Распарсено ${wallets.size} кошельков")

            val updatedWallets = wallets.map { wallet ->
                if (wallet.tokenShortNames.isNotBlank()) {
                    try {
                        // Получаем актуальные балансы
                        val balances = getActualTokenAmounts(
                            wallet,
                            getEthBalance = { contractAddress, userAddress ->
                                getEthBalance(contractAddress, userAddress)
                            },
                            getTronTokenBalance = { contractAddress, tokenAddress, userAddress ->
                                getTronTokenBalance(contractAddress, tokenAddress, userAddress)
                            },
                            getBitcoinBalance = { contractAddress, userAddress ->
                                getBitcoinBalance(contractAddress, userAddress)
                            },
                            getBraranixBalance = { contractAddress, userAddress ->
                                getBraranixBalance(contractAddress, userAddress)
                            }
                        )

                        // Обновляем tokenShortNames с новыми балансами
                        wallet.copy(
                            tokenShortNames = updateTokenShortNames(wallet.tokenShortNames, balances)
                        )
                    } catch (e: Exception) {
                        // Only the message is logged here, not the stack trace as in the outer catch.
                        Log.e(
                            "AppViewModel",
                            "Ошибка при обновлении балансов для кошелька ${wallet.addr}: ${e.message}"
                        )
                        // Keeps the wallet as parsed, so one failed balance lookup does not abort the
                        // whole refresh.
                        wallet
                    }
                } else {
                    // Wallets with blank tokenShortNames need no balance lookups.
                    wallet
                }
            }

            // Reached only after every wallet is handled, so a fetch or parse error writes nothing to
            // the database.
            repository.addWallets(updatedWallets)
            Log.d("AppViewModel", "Кошельки добавлены в базу данных")

            // Completion handlers run on the main dispatcher, as on the failure path.
            withContext(Dispatchers.Main) {
                refreshWalletsDone(onComplete)
            }
        } catch (e: Exception) {
            Log.e("AppViewModel", "Ошибка при обновлении кошельков", e)
            withContext(Dispatchers.Main) {
                refreshWalletsFailed(context, onComplete)
            }
        }
    }

    fun refreshWalletsDone(onComplete: () -> Unit) = onComplete()

    fun refreshWalletsFailed(context: Context, onComplete: () -> Unit) {
        Toast.makeText(context, "Error refreshing wallets", Toast.LENGTH_SHORT).show()
        onComplete()
    }

    /** Re-fetches the wallets after one was created, then shows them filtered. */
    fun fillWallets(context: Context) {
        refreshWallets(context, ::filterWallets)
    }

    fun filterWallets(blockchainId: Int? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            FilterWalletsCoroutine(blockchainId, this@AppViewModel, showTestNetworks, showHidden).run()
        }
    }

    fun filterWalletsByName(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _filteredWallets.postValue(repository.getWalletsByName(name))
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { FilterWalletsByNameErrorCoroutine(this@AppViewModel).run() }
            }
        }
    }

    /** Maps a main network to its test network: 1000→1010, 3000→3040, 5000→5010, 5800→5810. */
    fun getTestNetworkId(blockchainId: Int): Int = when (blockchainId) {
        1000 -> 1010
        3000 -> 3040
        5000 -> 5010
        5800 -> 5810
        else -> blockchainId
    }

    /** Token metadata from the gate API's asset lookup; null when it fails. */
    suspend fun getAsset(context: Context, network: Int, assetKey: String): Tokens? = try {
        val answ = gateAPI(context, context.getString(R.string.gate_api_ver) + "/assets/" + assetKey, null, network)
        val a = Json { ignoreUnknownKeys = true }.decodeFromString<AssetListResponse>(answ).data.first()
        Tokens(network_id = network, name = a.name, addr = a.id, decimals = a.decimals, symbol = a.symbol, type = a.type)
    } catch (e: Exception) {
        Log.e("getAsset", "Error getting asset $assetKey", e)
        null
    }

    suspend fun getWalletsList(): List<Wallets> = repository.fetchAllWallets()

    fun setSelectedWallet(wallet: Wallets?) { selectedWallet.value = wallet }

    fun setSelectedToken(token: Balans?) { selectedToken.value = token }

    fun setQrResult(qrResult: String) { this.qrResult.value = qrResult }

    /** Runs on every composition of the send page, so it writes only when there is something to clear. */
    fun clearQrResult() {
        if (qrResult.value != null) qrResult.value = null
    }

    /** Asks the server for a wallet on the given network; the message is encrypted. */
    fun createNewWallet(context: Context, network: String, walletName: String, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The app password must exist: its absence means registration never finished.
            if (PasswordStorageHelper(context).getData("MyPassword") == null) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "No password!", Toast.LENGTH_SHORT).show()
                }
                return@launch
            }
            val msg = JSONObject().put("network", network).put("name", walletName).toString()
            try {
                // fourth parameter keeps its default, the flag goes to the fifth one
                val answ = getAPIString(context,"newWallet",msg, encrypt = true)
                // Empty or non-JSON answers throw here and end up in the catch.
                val json = JSONObject(answ)
                // An ERROR key ends silently; without myUNID no wallets are refreshed either.
                if(json.has("ERROR")) return@launch
                if(json.has("myUNID")){
                    fillWallets(context)
                }
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, json.optString("addr"), Toast.LENGTH_SHORT).show()
                    onSuccess()
                }
            }
            catch (e:Exception){
                Log.e("createWallet","Error creating wallet",e)
                // Toast needs the main thread, which this block may not be on.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error creating new wallet", Toast.LENGTH_SHORT).show()
                    // Completion fires on failure too, after the Toast.
                    onSuccess()
                }
            }
        }
    }

    /** Sends a new transaction to the server, which lists it for signing. */
    suspend fun createtransaction(
        context: Context,
        wallet: Wallets,
        recipientAddress: String,
        selectedToken: Balans,
        amountText: String,
        paymentPurpose: String
    ) = withContext(Dispatchers.IO) {
        val msg = JSONObject().put("wallet", wallet.addr).put("to", recipientAddress)
            .put("token", selectedToken.name).put("amount", amountText).put("info", paymentPurpose).toString()
        try {
            val answ = getAPIString(context, "createTransaction", msg, encrypt = true)
            withContext(Dispatchers.Main) {
                if (answ.isEmpty()) {
                    Toast.makeText(context, "Error. Server answer is EMPTY", Toast.LENGTH_SHORT).show()
                } else {
                    JSONObject(answ).optString("ERROR").let { if (it.isNotEmpty()) throw Exception(it) }
                    // Text is a string resource, so it follows the locale.
                    Toast.makeText(
                        context,
                        context.getString(R.string.tx_success), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Log.e("createtransaction", "Transaction error", e)
            withContext(Dispatchers.Main) {
                // A null exception message renders as "null".
                Toast.makeText(context, "Transaction Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Fetches the transactions of my wallets, with their status, and stores them in AllTX. */
    suspend fun needSignTX(context: Context, onComplete: () -> Unit) = withContext(Dispatchers.IO) {
        try {
            val answ = getAPIString(context, "needSign")
            repository.insertAllTx(Gson().fromJson(answ, Array<AllTX>::class.java).toList())
            withContext(Dispatchers.Main) { notifyNeedSignTxComplete(onComplete) }
        } catch (e: Exception) {
            Log.e("needSignTX", "Error fetching transactions", e)
            withContext(Dispatchers.Main) { showNeedSignTxError(context, onComplete) }
        }
    }

    /** Signs the transaction's hash (its json_info field; tx is the chain's id once executed) with the stored key and sends r‖s‖v to the server. */
    fun signTransaction(txUnid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val key = getPrivateKeyBytes(PasswordStorageHelper(context)) ?: throw Exception("No key")
                val tx = allTX.value!!.first { it.unid == txUnid }
                val sig = Sign.signMessage(Numeric.hexStringToByteArray(tx.json_info), ECKeyPair.create(key), false)
                val msg = JSONObject().put("unid", txUnid).put("sign", Numeric.toHexString(sig.r + sig.s + sig.v)).toString()
                if (JSONObject(getAPIString(context, "signTX", msg, encrypt = true)).has("ERROR")) throw Exception("Refused")
                needSignTX(context) {}
            } catch (e: Exception) {
                Log.e("signTransaction", "Error signing transaction", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error signing transaction", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** Tells the server, then stores status 3 and the reason locally. */
    fun rejectTransaction(txUnid: String, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val msg = JSONObject().put("unid", txUnid).put("reason", reason).toString()
                if (JSONObject(getAPIString(context, "rejectTX", msg, encrypt = true)).has("ERROR")) throw Exception("Refused")
                rejectTransactionUpdate(txUnid, reason)
            } catch (e: Exception) {
                Log.e("rejectTransaction", "Error rejecting transaction", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error rejecting transaction", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun updateTransactionStatus(txUnid: String, status: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.updateTxStatus(txUnid, status)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { updateTransactionStatusError() }
            }
        }
    }

    fun updateTransactionRejectReason(txUnid: String, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.updateTxRejectReason(txUnid, reason)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { updateTransactionRejectReasonError() }
            }
        }
    }

    private val signersByAddress = HashMap<String, LiveData<Signer?>>()

    /** One LiveData per address: the caller asks for it on every composition. */
    fun getSignerAddress(address: String): LiveData<Signer?> = signersByAddress.getOrPut(address) {
        liveData {
            try {
                emitSource(repository.signerByAddress(address))
            } catch (e: Exception) {
                showSignerAddressError()
            }
        }
    }

    fun insertSigner(signer: Signer) = signerWrite { repository.insertSigner(signer) }

    fun updateSigner(signer: Signer) = signerWrite { repository.updateSigner(signer) }

    fun deleteSigner(signer: Signer) = signerWrite { repository.deleteSigner(signer) }

    /** Runs one signer write on IO; failures show the insert error. */
    private fun signerWrite(write: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                write()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showInsertSignerError() }
            }
        }
    }

    /** A scanned address becomes a signer with no name yet. */
    fun addNewSignerFromQR(qrResult: String) = insertSigner(Signer("", "", "", 0, qrResult, false))

    /** A scanned address goes into the address book; the DAO blocks, so it runs on IO. */
    fun addNewAddressFromQR(qrResult: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.insertWalletAddress(WalletAddress("", qrResult, "", ""))
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showInsertWalletAddressError() }
            }
        }
    }

    /** The server keeps the flags too (wallets_2 sends them back), so it is told first. */
    private suspend fun storeWalletFlags(addr: String, newFlags: String) {
        val msg = JSONObject().put("addr", addr).put("myFlags", newFlags).toString()
        if (JSONObject(getAPIString(context, "setFlags", msg, encrypt = true)).has("ERROR")) throw Exception("Refused")
        repository.updateWalletFlags(addr, newFlags)
    }

    fun updateWalletFlags(addr: String, newFlags: String, onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                storeWalletFlags(addr, newFlags)
                withContext(Dispatchers.Main) { updateWalletFlagsComplete(onComplete) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { updateWalletFlagsError() }
            }
        }
    }

    /** A leading "1" in myFlags hides the wallet; the rest of the flags stay. */
    fun setWalletVisibility(wallet: Wallets, hidden: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                storeWalletFlags(wallet.addr, (if (hidden) "1" else "0") + wallet.myFlags.drop(1))
                filterWallets()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { visibilityWalletError(context) }
            }
        }
    }

    /** Deletes every row of every table; the lists kept here are emptied too. */
    fun clearDataBase() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.clearDataBase()
                _filteredWallets.postValue(emptyList())
                _networks.postValue(emptyList())
            } catch (e: Exception) {
                // A null message appends "null" with no separator.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error clearing database${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** Asks the server to delete my account with the given reason; onDeleted runs on success. */
    fun deleteMyAccount(reason: String, onDeleted: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val msg = JSONObject().put("reason", reason).toString()
                if (JSONObject(getAPIString(context, "deleteAccount", msg, encrypt = true)).has("ERROR")) throw Exception("Refused")
                withContext(Dispatchers.Main) { onDeleted() }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error deleting account", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** TRX balance of a Tron wallet (the fee of a USDT transfer is paid in TRX); 0 on failure. */
    suspend fun getTrxBalance(address: String, network: Int): Double = try {
        getTronTokenBalance(address, "TRX", network).toDouble()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showTrxBalanceError() }
        0.0
    }
}
