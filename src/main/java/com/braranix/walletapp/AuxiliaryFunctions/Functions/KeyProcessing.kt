/*
 * Converts EC private keys between BigInteger and fixed 32-byte arrays, and keeps them in
 * PasswordStorageHelper under "MyPrivateKey" and "MyPublicKey". Keys are imported either from
 * decimal text or from 32 raw NFC bytes. Both import paths derive the key pair, then, on an IO
 * coroutine, save the keys and clear the database. They then re-insert the previously loaded
 * signers and add a favourite signer for the current address. clearLocalKeys removes the stored
 * entries and wipes the database.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Functions

import android.content.Context
import android.widget.Toast
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.isBigInteger
import com.braranix.walletapp.DataBase.Entities.Signer
import com.braranix.walletapp.R
import com.braranix.walletapp.Server.GetMyAddr
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.web3j.crypto.ECKeyPair

/**
 * BigInteger.toByteArray is big-endian two's complement. A key whose top byte is 0x80 or higher
 * gets a leading zero sign byte and is 33 bytes long, so only the low 32 bytes are kept. A short
 * key such as 1 yields one byte, and it is left-padded with 31 zero bytes.
 */
fun privateKeyToBytes(privateKey: BigInteger): ByteArray {
    val bytes = privateKey.toByteArray()
    if (bytes.size == 32) return bytes
    if (bytes.size > 32) {
        return bytes.copyOfRange(bytes.size - 32, bytes.size)
    }
    val padded = ByteArray(32)
    System.arraycopy(bytes, 0, padded, 32 - bytes.size, bytes.size)
    return padded
}

fun bytesToPrivateKey(keyBytes: ByteArray): BigInteger {
    // Signum 1 reads the bytes as unsigned, so a first byte of 0x80 or higher still gives a
    // positive key.
    return BigInteger(1, keyBytes)
}

fun getPrivateKeyBytes(ps: PasswordStorageHelper): ByteArray? {
    // Returns null when no key is stored. A stored array of any length other than 32 is normalised
    // to 32 bytes through a BigInteger round trip.
    val stored = ps.getData("MyPrivateKey") ?: return null
    return if (stored.size == 32) stored else privateKeyToBytes(BigInteger(1, stored))
}

fun savePrivateKeyBytes(ps: PasswordStorageHelper, privateKey: BigInteger) {
    ps.setData("MyPrivateKey", privateKeyToBytes(privateKey))
}

/**
 * Обработка расшифрованного ключа
 */
fun processDecryptedKey(
    text: String,
    context: Context,
    viewModel: AppViewModel,
    ps: PasswordStorageHelper,
    onSuccess: () -> Unit = {}
): Boolean {
    // The text is parsed as a decimal integer and used directly as the private key.
    return if (isBigInteger(text)) {
        val keyPair = ECKeyPair.create(BigInteger(text))
        val newAddress = GetMyAddr(context)

        // The work runs asynchronously. onSuccess and true are returned before the keys are saved
        // and the signers rewritten.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The signer list is captured before clearDataBase wipes it. A null value is
                // treated as no signers.
                val currentSigners = viewModel.allSigners.value ?: emptyList()
                savePrivateKeyBytes(ps, keyPair.privateKey)
                ps.setData("MyPublicKey", keyPair.publicKey.toByteArray())

                viewModel.clearDataBase()

                // повторная запись сохранённых подписантов
                currentSigners.forEach { signer ->
                    val updated = if (signer.address == newAddress) {
                        signer.copy(name = context.getString(R.string.default_name_of_signer), isFavorite = false)
                    } else {
                        signer
                    }
                    viewModel.insertSigner(updated)
                }

                // GetMyAddr is called again here, after the new keys were stored.
                viewModel.insertSigner(
                    Signer(
                        name = context.getString(R.string.current_public_key),
                        email = "",
                        telephone = "",
                        type = 1,
                        address = GetMyAddr(context),
                        isFavorite = true
                    )
                )
            } catch (e: Exception) {
                // Toast has to be shown on the main thread, not from the IO dispatcher.
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        "Error updating signers: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        onSuccess()
        true
    } else {
        Toast.makeText(context, R.string.wrong_key, Toast.LENGTH_SHORT).show()
        false
    }
}

/**
 * Import key from NFC (32 raw bytes, no password — key stored directly).
 */
fun importKeyFromNFC(
    keyByteArray: ByteArray,
    ctx: Context,
    viewModel: AppViewModel
): Boolean {
    return try {
        // Only exactly 32 bytes are accepted. Any other length shows a toast and returns false
        // without touching storage.
        if (keyByteArray.size != 32) {
            Toast.makeText(ctx, ctx.getString(R.string.incorrect_key_format), Toast.LENGTH_SHORT).show()
            return false
        }
        val keyPair = ECKeyPair.create(bytesToPrivateKey(keyByteArray))
        val ps = PasswordStorageHelper(ctx)
        val newAddress = GetMyAddr(ctx)

        // Same save, clear and reinsert sequence as processDecryptedKey, and it also completes
        // after this function returns true.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val currentSigners = viewModel.allSigners.value ?: emptyList()
                savePrivateKeyBytes(ps, keyPair.privateKey)
                ps.setData("MyPublicKey", keyPair.publicKey.toByteArray())

                viewModel.clearDataBase()

                currentSigners.forEach { signer ->
                    val updated = if (signer.address == newAddress) {
                        signer.copy(name = ctx.getString(R.string.default_name_of_signer), isFavorite = false)
                    } else {
                        signer
                    }
                    viewModel.insertSigner(updated)
                }

                viewModel.insertSigner(
                    Signer(
                        name = ctx.getString(R.string.current_public_key),
                        email = "",
                        telephone = "",
                        type = 1,
                        address = GetMyAddr(ctx),
                        isFavorite = true
                    )
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        ctx,
                        "Error updating signers: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        true
    } catch (e: Exception) {
        // Catches failures from key-pair creation or storage setup before the coroutine starts.
        Toast.makeText(ctx, R.string.wrong_key, Toast.LENGTH_SHORT).show()
        false
    }
}

/**
 * Deletes the private key, public key, password and PIN entries, then wipes the database. Any
 * exception is shown as a toast and yields false.
 */
fun clearLocalKeys(ctx: Context, viewModel: AppViewModel): Boolean {
    return try {
        val ps = PasswordStorageHelper(ctx)
        ps.remove("MyPrivateKey")
        ps.remove("MyPublicKey")
        ps.remove("MyPassword")
        ps.remove("MyPin")
        viewModel.clearDataBase()
        true
    } catch (e: Exception) {
        Toast.makeText(ctx, e.message, Toast.LENGTH_SHORT).show()
        false
    }
}
