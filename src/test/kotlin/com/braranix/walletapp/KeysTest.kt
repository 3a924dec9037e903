package com.braranix.walletapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.braranix.walletapp.AuxiliaryFunctions.Functions.verifyPin
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.SAFINACrypt
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeysTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun keystore() = AndroidKeyStoreStandIn.install()

    @Test fun wrongPasswordIsRefused() {
        PasswordStorageHelper(app).setData("MyPassword", "1234".toByteArray())
        assertTrue(verifyPin(app, "1234"))
        assertFalse(verifyPin(app, "1243"))
        val text = SAFINACrypt.encrypt("secret", "pw")
        assertEquals("secret", SAFINACrypt.decrypt(text, "pw"))
        assertNull(SAFINACrypt.decrypt(text, "pW"))
    }

    @Test fun cardKeyIsSixteenBytesPerPassword() {
        val key = SAFINACrypt.makeKeyFromPassword("card password")
        assertEquals(16, key.size)
        assertArrayEquals(key, SAFINACrypt.makeKeyFromPassword("card password"))
        assertFalse(key.contentEquals(SAFINACrypt.makeKeyFromPassword("card passworD")))
    }
}
