package com.braranix.walletapp.NFC

import android.app.Application
import android.nfc.tech.IsoDep
import com.github.skjolber.desfire.ev1.model.command.DefaultIsoDepWrapper
import nfcjlib.core.DESFireAdapter
import nfcjlib.core.DESFireEV1
import nfcjlib.core.KeyType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.nfc.FakeDesfireCard
import stubs.nfc.ShadowCardIsoDep

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowCardIsoDep::class])
class MyNFCCardTest {
    /** The MyNFC helpers key a fresh card with the card password, and its key file then opens to that password only. */
    @Test
    fun keyWrittenUnderCardPasswordReadsBackOnlyWithIt() {
        val pass = ByteArray(16) { 7 }
        val key = ByteArray(32) { (it + 1).toByte() }
        val iso = IsoDep.get(ShadowCardIsoDep.present(FakeDesfireCard())).apply { connect() }
        val d = DESFireEV1().apply { setAdapter(DESFireAdapter(DefaultIsoDepWrapper(iso), false)) }
        // a fresh card lists no application: none to select
        assertEquals(-1, selectApplication(getApplicationList(iso, d), d))
        assertTrue(createApp(d))
        assertEquals(0, selectApplication(getApplicationList(iso, d), d))
        assertTrue(authenticateApplication(0, DEFAULT_AES_KEY, "", KeyType.AES, d))
        // key 0 last: changing the session's own key ends the session
        for (k in 4 downTo 0) assertTrue(changeAppKey(pass, DEFAULT_AES_KEY, d, k.toByte()))
        assertTrue(authenticateApplication(0, pass, "", KeyType.AES, d))
        createStandardFile(d)
        val file = getStandardFile(d)
        assertTrue(authenticateApplication(1, pass, "", KeyType.AES, d) && writeStandardFile(key, file, d))
        assertTrue(authenticateApplication(3, pass, "", KeyType.AES, d))
        assertArrayEquals(key, readStandardBA(file, d)!!.copyOf(32))
        assertFalse(authenticateApplication(3, DEFAULT_AES_KEY, "", KeyType.AES, d))
        assertNull(readStandardBA(file, d))
        // text longer than the 64-byte file in UTF-8 (81 bytes, 41 characters) keeps its whole first characters
        assertTrue(authenticateApplication(1, pass, "", KeyType.AES, d) && writeStandardFile("a" + "Ж".repeat(40), file, d))
        assertEquals("a" + "Ж".repeat(31), readStandardFile(file, d)!!.trimEnd('\u0000'))
    }
}
