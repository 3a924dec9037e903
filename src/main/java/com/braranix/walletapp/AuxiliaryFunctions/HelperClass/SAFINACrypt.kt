package com.braranix.walletapp.AuxiliaryFunctions.HelperClass

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Password-based crypto of the app.
 *
 * Scheme (the server and any reader of an exported text must follow it):
 * - key = PBKDF2WithHmacSHA256(password, salt = "SAFINACrypt", 10000 rounds, 128 bits), see [makeKeyFromPassword];
 * - text = Base64 (NO_WRAP) of IV(12 random bytes) ‖ AES-128-GCM(key, IV, UTF-8 message) with a 128-bit tag.
 */
object SAFINACrypt {
    private val SALT = "SAFINACrypt".toByteArray()
    private const val ROUNDS = 10000
    private const val IV_SIZE = 12

    /**
     * The 16-byte AES key for a password, also the DESFire card key. No random salt: the card is
     * written on one install and read on another, so the same password must give the same key.
     */
    fun makeKeyFromPassword(password: String): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), SALT, ROUNDS, 128)).encoded

    /** Encrypts [message] with the key of [password]; the result is the Base64 text described above. */
    fun encrypt(message: String, password: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val data = cipher(Cipher.ENCRYPT_MODE, password, iv).doFinal(message.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + data, Base64.NO_WRAP)
    }

    /** Reverse of [encrypt]; null for a wrong password or a damaged text (the GCM tag does not match). */
    fun decrypt(text: String, password: String): String? = try {
        val all = Base64.decode(text, Base64.NO_WRAP)
        val plain = cipher(Cipher.DECRYPT_MODE, password, all.copyOf(IV_SIZE)).doFinal(all, IV_SIZE, all.size - IV_SIZE)
        String(plain, Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

    private fun cipher(mode: Int, password: String, iv: ByteArray) = Cipher.getInstance("AES/GCM/NoPadding").apply {
        init(mode, SecretKeySpec(makeKeyFromPassword(password), "AES"), GCMParameterSpec(128, iv))
    }
}
