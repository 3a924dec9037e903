/*
 * STAND-IN for the nfcjlib DESFire EV1 host library (no registry serves it); own code, written from
 * the app's calls. It speaks native DESFire commands in ISO 7816 frames (90 cmd 00 00 Lc data 00,
 * answers end 91 status) with EV1 AES three-pass authentication. Secure messaging is a reduced
 * form that stubs/nfc/FakeDesfireCard shares: enciphered data and ChangeKey cryptograms are
 * AES-CBC(session key, IV 0) over data + CRC32 + zero padding, and no CMACs are sent. Answers come
 * in one frame (no 91 AF chaining) and APDUs are short (data up to 255 bytes).
 */
package nfcjlib.core

import com.github.skjolber.desfire.ev1.model.DesfireApplicationId
import com.github.skjolber.desfire.ev1.model.DesfireApplicationKeySettings
import com.github.skjolber.desfire.ev1.model.VersionInfo
import com.github.skjolber.desfire.ev1.model.command.IsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.Utils
import com.github.skjolber.desfire.ev1.model.file.DesfireFile
import com.github.skjolber.desfire.ev1.model.file.DesfireFileCommunicationSettings
import com.github.skjolber.desfire.ev1.model.file.StandardDesfireFile
import java.io.IOException
import java.security.SecureRandom
import java.util.zip.CRC32
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** flag: the key-type bits of CreateApplication's key-count byte. */
enum class KeyType(val flag: Int) { DES(0), TDES(0), TKTDES(0x40), AES(0x80) }

/** Frames native commands for the card. */
class DESFireAdapter(private val iso: IsoDepWrapper, private val print: Boolean) {
    /** Sends cmd with its data; returns the answer with its 2 status bytes. SW1 other than 91 is an IOException. */
    fun transmit(cmd: Int, data: ByteArray): ByteArray {
        val lc = if (data.isEmpty()) data else byteArrayOf(data.size.toByte()) + data
        val apdu = byteArrayOf(0x90.toByte(), cmd.toByte(), 0, 0) + lc + 0.toByte()
        if (print) println("> " + Utils.getHexString(apdu))
        val r = iso.transceive(apdu)
        if (print) println("< " + Utils.getHexString(r))
        val sw1 = if (r.size < 2) 0.toByte() else r[r.size - 2]
        if (sw1 != 0x91.toByte()) throw IOException(String.format("Invalid response %02x", sw1))
        return r
    }
}

/** A session with one card. code/codeDesc tell the status of the last command. */
class DESFireEV1 {
    private lateinit var adapter: DESFireAdapter
    var code = 0
        private set
    val codeDesc: String get() = CODES[code] ?: String.format("0x%02X", code)
    private var authKey = -1
    private var session: ByteArray? = null
    /** File settings of the selected application, read once. */
    private val files = HashMap<Int, DesfireFile>()

    fun setAdapter(adapter: DESFireAdapter) {
        this.adapter = adapter
    }

    /** The answer's data, or null when the card answered an error status. */
    private fun send(cmd: Int, data: ByteArray = ByteArray(0)): ByteArray? {
        val r = adapter.transmit(cmd, data)
        code = r.last().toInt() and 0xFF
        return if (code == 0 || code == 0xAF) r.copyOf(r.size - 2) else null
    }

    private fun need(cmd: Int, data: ByteArray = ByteArray(0)) = send(cmd, data) ?: throw IOException(codeDesc)

    private fun logout() {
        authKey = -1
        session = null
    }

    val version: VersionInfo get() = VersionInfo(need(0x60).also { if (it.size < 28) throw IOException("short version") })

    /** aid is 3 bytes as the card stores it (LSB first); 000000 is the card level. Ends the session. */
    fun selectApplication(aid: ByteArray): Boolean {
        logout()
        files.clear()
        return send(0x5A, aid) != null
    }

    /** Card level: the applications, each id turned to reading order. */
    val applicationsIds: MutableList<DesfireApplicationId>
        get() = need(0x6A).toList().chunked(3) { DesfireApplicationId(it.reversed().toByteArray()) }.toMutableList()

    val keySettings: DesfireApplicationKeySettings get() = DesfireApplicationKeySettings(need(0x45))

    fun createApplication(aid: ByteArray, settings: Byte, type: KeyType, keyCount: Byte): Boolean =
        send(0xCA, aid + settings + (keyCount.toInt() or type.flag).toByte()) != null

    /** EV1 AES authentication: both sides prove the key with random numbers; the key never goes to the card. */
    fun authenticate(key: ByteArray, keyNo: Byte, type: KeyType): Boolean {
        require(type == KeyType.AES && key.size == 16) { "only 16-byte AES keys" }
        logout()
        val eb = send(0xAA, byteArrayOf(keyNo)) ?: return false
        val b = aes(key, ByteArray(16), eb, false)
        val a = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val m = aes(key, eb, a + rot(b), true)
        val ea = send(0xAF, m) ?: return false
        if (!aes(key, m.copyOfRange(16, 32), ea, false).contentEquals(rot(a))) {
            code = 0xAE
            return false
        }
        session = a.copyOf(4) + b.copyOf(4) + a.copyOfRange(12, 16) + b.copyOfRange(12, 16)
        authKey = keyNo.toInt()
        return true
    }

    /**
     * The cryptogram holds the new key (XOR the old key when another key than the session's is
     * changed), the version and the new key's CRC, so the card refuses a wrong old key. Changing
     * the session's own key ends the session.
     */
    fun changeKey(keyNo: Byte, keyVersion: Byte, type: KeyType, newKey: ByteArray, oldKey: ByteArray): Boolean {
        require(type == KeyType.AES && newKey.size == 16) { "only 16-byte AES keys" }
        val s = session ?: return false.also { code = 0xAE }
        val same = keyNo.toInt() == authKey
        val k = if (same) newKey else ByteArray(16) { (newKey[it].toInt() xor oldKey[it].toInt()).toByte() }
        val ok = send(0xC4, byteArrayOf(keyNo) + aes(s, ByteArray(16), pad(k + keyVersion + crc(newKey)), true)) != null
        if (ok && same) logout()
        return ok
    }

    val fileIds: ByteArray? get() = send(0x6F)

    fun getFileSettings(fileNo: Int): DesfireFile = files[fileNo] ?: forceFileSettingsUpdate(fileNo)

    /** Reads the settings from the card again: type, communication setting, rights (2), size (3). */
    fun forceFileSettingsUpdate(fileNo: Int): DesfireFile {
        val d = need(0xF5, byteArrayOf(fileNo.toByte()))
        val comm = DesfireFileCommunicationSettings.values().first { it.value == d[1].toInt() and 3 }
        val f = if (d[0] < 2) StandardDesfireFile(d[0].toInt(), comm, int3(d, 4)) else DesfireFile(d[0].toInt(), comm)
        files[fileNo] = f
        return f
    }

    /** payload: fileNo, comm setting, rights (2 bytes), size (3 bytes). */
    fun createStdDataFile(payload: ByteArray): Boolean = send(0xCD, payload) != null

    /** length must be given (not 0). Enciphered files are deciphered and their CRC checked. */
    fun readData(fileNo: Byte, offset: Int, length: Int): ByteArray? {
        val f = getFileSettings(fileNo.toInt())
        val r = send(0xBD, byteArrayOf(fileNo) + le3(offset) + le3(length)) ?: return null
        val s = session
        if (f.communicationSettings != DesfireFileCommunicationSettings.ENCIPHERED || s == null) return r
        val p = aes(s, ByteArray(16), r, false)
        if (!crc(p.copyOf(length)).contentEquals(p.copyOfRange(length, length + 4))) return null.also { code = 0x1E }
        return p.copyOf(length)
    }

    /** payload: fileNo, offset (3 bytes), length (3 bytes), data; the data is enciphered for enciphered files. */
    fun writeData(payload: ByteArray): Boolean {
        val f = getFileSettings(payload[0].toInt())
        val data = payload.copyOfRange(7, payload.size)
        val s = session
        val body = if (f.communicationSettings == DesfireFileCommunicationSettings.ENCIPHERED && s != null)
            aes(s, ByteArray(16), pad(data + crc(data)), true) else data
        return send(0x3D, payload.copyOf(7) + body) != null
    }

    companion object {
        private val CODES = mapOf(
            0x00 to "OPERATION_OK", 0x1C to "ILLEGAL_COMMAND_CODE", 0x1E to "INTEGRITY_ERROR", 0x40 to "NO_SUCH_KEY",
            0x7E to "LENGTH_ERROR", 0x9D to "PERMISSION_DENIED", 0xA0 to "APPLICATION_NOT_FOUND",
            0xAE to "AUTHENTICATION_ERROR", 0xAF to "ADDITIONAL_FRAME", 0xBE to "BOUNDARY_ERROR",
            0xDE to "DUPLICATE_ERROR", 0xF0 to "FILE_NOT_FOUND"
        )

        /** A 16-byte key whose halves differ (parity bits aside) is a real two-key 3DES key. */
        fun isKey3DES(key: ByteArray): Boolean = key.size == 16 && (0..7).any { (key[it].toInt() xor key[it + 8].toInt()) and 0xFE != 0 }

        private fun aes(key: ByteArray, iv: ByteArray, data: ByteArray, encrypt: Boolean): ByteArray =
            Cipher.getInstance("AES/CBC/NoPadding").run {
                init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                doFinal(data)
            }

        /** Rotated left by one byte. */
        private fun rot(b: ByteArray) = b.copyOfRange(1, b.size) + b[0]

        private fun pad(b: ByteArray) = b.copyOf((b.size + 15) / 16 * 16)

        /** DESFire CRC32: the inverted CRC-32, LSB first. */
        private fun crc(b: ByteArray) = CRC32().run { update(b); le4(value.inv().toInt()) }

        private fun le3(n: Int) = byteArrayOf(n.toByte(), (n shr 8).toByte(), (n shr 16).toByte())

        private fun le4(n: Int) = le3(n) + (n shr 24).toByte()

        private fun int3(d: ByteArray, at: Int) = (d[at].toInt() and 0xFF) or (d[at + 1].toInt() and 0xFF shl 8) or (d[at + 2].toInt() and 0xFF shl 16)
    }
}
