/*
 * Robolectric tests of key handling, each starting with AndroidKeyStoreStandIn installed. The
 * first imports a private key through processDecryptedKey and checks the stored bytes and the
 * address GetMyAddr gives. The others check that verifyPin and SAFINACrypt.decrypt refuse a wrong
 * value, and that makeKeyFromPassword returns sixteen stable bytes per password.
 */
package com.braranix.walletapp

import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AppViewModel.AppViewModel
import com.braranix.walletapp.AuxiliaryFunctions.Functions.getPrivateKeyBytes
import com.braranix.walletapp.AuxiliaryFunctions.Functions.privateKeyToBytes
import com.braranix.walletapp.AuxiliaryFunctions.Functions.processDecryptedKey
import com.braranix.walletapp.AuxiliaryFunctions.Functions.verifyPin
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import com.braranix.walletapp.Server.GetMyAddr
import java.math.BigInteger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.ECKeyPair
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class KeysTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before fun keystore() = AndroidKeyStoreStandIn.install()

    @Test fun importedKeyIsStoredAndGivesItsAddress() {
        val vm = AppViewModel(app.repository, app)
        val key = ECKeyPair.create(BigInteger("4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318", 16))
        // Nothing is stored yet, so the address starts empty.
        assertEquals("", GetMyAddr(app))
        assertTrue(processDecryptedKey(key.privateKey.toString(), app, vm, PasswordStorageHelper(app)))
        // The address is set later. The loop polls up to 250 times at 20 ms, about five seconds,
        // and the assertion below fails if it never appears.
        for (i in 1..250) if (GetMyAddr(app).isEmpty()) Thread.sleep(20)
        // TRON form of the key whose Ethereum address is 0x2c7536e3605d9c16a7a3d7b1898e529396a65c23
        assertEquals("TE2H9hWjzYdwzDFRJfx9BFhr4MmjH1CHaz", GetMyAddr(app))
        assertArrayEquals(privateKeyToBytes(key.privateKey), getPrivateKeyBytes(PasswordStorageHelper(app)))
        // Text that does not parse as a key returns false.
        assertFalse(processDecryptedKey("not a key", app, vm, PasswordStorageHelper(app)))
    }

    @Test fun wrongPasswordIsRefused() {
        PasswordStorageHelper(app).setData("MyPin", "1234".toByteArray())
        assertTrue(verifyPin(app, "1234"))
        // Two digits swapped, so the wrong PIN has the same length and the same digits.
        assertFalse(verifyPin(app, "1243"))
        val text = SAFINACrypt.encrypt("secret", "pw")
        assertEquals("secret", SAFINACrypt.decrypt(text, "pw"))
        // A password that differs only in case gives null rather than the text.
        assertNull(SAFINACrypt.decrypt(text, "pW"))
    }

    @Test fun cardKeyIsSixteenBytesPerPassword() {
        val key = SAFINACrypt.makeKeyFromPassword("card password")
        assertEquals(16, key.size)
        // The same password gives the same key, and a one-letter case change gives a different
        // one.
        assertArrayEquals(key, SAFINACrypt.makeKeyFromPassword("card password"))
        assertFalse(key.contentEquals(SAFINACrypt.makeKeyFromPassword("card passworD")))
    }
}
