/*
 * STAND-IN for a DESFire EV1 card, a device. It keeps applications (key settings, AES keys, standard
 * data files) in memory and answers the native commands that the nfcjlib stand-in sends, in ISO 7816
 * frames: EV1 AES authentication, and the same reduced secure messaging (enciphered data and key
 * cryptograms as AES-CBC(session key, IV 0) over data + CRC32 + padding, no CMACs). It enforces the
 * key rights: ChangeKey needs the key named in the key settings, CreateStdDataFile the master key,
 * reads key R or RW, writes key W or RW (14 = free). Tests hold it to the reader with ShadowCardIsoDep.
 */
package stubs.nfc

import java.security.SecureRandom
import java.util.zip.CRC32
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FakeDesfireCard(val uid: ByteArray = ByteArray(7).also { SecureRandom().nextBytes(it) }) {
    /** settings: the key-settings byte; keys: AES keys by number, all zeros when created. */
    class App(val settings: Int, val keys: Array<ByteArray>, val files: MutableMap<Int, File> = HashMap())

    /** rights: RW, CAR, R, W key numbers, a nibble each; comm 3 = enciphered. */
    class File(val comm: Int, val rights: Int, val data: ByteArray)

    /** Applications by id, as hex of the 3 bytes as stored (LSB first). */
    val apps = LinkedHashMap<String, App>()
    private var app: App? = null
    private var authKey = -1
    private var session: ByteArray? = null
    private var rndB: ByteArray? = null
    private var challenge = ByteArray(16)

    private class Status(val sw: Int) : Exception()

    fun transceive(apdu: ByteArray): ByteArray {
        // ISO commands (e.g. SELECT by name): this card has no ISO application.
        if (apdu[0] != 0x90.toByte()) return byteArrayOf(0x6A, 0x82.toByte())
        val d = if (apdu.size > 5) apdu.copyOfRange(5, 5 + (apdu[4].toInt() and 0xFF)) else ByteArray(0)
        return try {
            command(apdu[1].toInt() and 0xFF, d)
        } catch (e: Status) {
            byteArrayOf(0x91.toByte(), e.sw.toByte())
        } catch (e: Exception) {
            byteArrayOf(0x91.toByte(), 0x7E) // malformed data: length error
        }
    }

    private fun command(cmd: Int, d: ByteArray): ByteArray {
        val b = rndB
        rndB = null
        val out = when (cmd) {
            0x60 -> byteArrayOf(4, 1, 1, 1, 0, 0x18, 5, 4, 1, 1, 1, 4, 0x18, 5) + uid + ByteArray(5) + byteArrayOf(1, 0x25)
            0x5A -> {
                val id = hex(d.copyOf(3))
                check(id == "000000" || id in apps, 0xA0)
                app = apps[id]
                logout()
                ByteArray(0)
            }
            0x6A -> {
                check(app == null, 0x1C)
                apps.keys.fold(ByteArray(0)) { r, k -> r + ByteArray(3) { k.substring(it * 2, it * 2 + 2).toInt(16).toByte() } }
            }
            0xCA -> {
                val id = hex(d.copyOf(3))
                check(app == null, 0x1C)
                check(id !in apps, 0xDE)
                apps[id] = App(d[3].toInt() and 0xFF, Array(d[4].toInt() and 0x0F) { ByteArray(16) })
                ByteArray(0)
            }
            0x45 -> app().let { listing(it); byteArrayOf(it.settings.toByte(), (0x80 or it.keys.size).toByte()) }
            0xAA -> {
                val keys = app().keys
                logout()
                check(d[0] < keys.size, 0x40)
                rndB = ByteArray(16).also { SecureRandom().nextBytes(it) }
                authKey = d[0].toInt() // pending until the second frame
                challenge = aes(keys[authKey], ByteArray(16), rndB!!, true)
                return challenge + 0x91.toByte() + 0xAF.toByte()
            }
            0xAF -> {
                check(b != null && d.size == 32, 0x1C)
                val key = app().keys[authKey]
                val p = aes(key, challenge, d, false)
                if (!p.copyOfRange(16, 32).contentEquals(rot(b!!))) logout()
                check(authKey >= 0, 0xAE)
                session = p.copyOf(4) + b.copyOf(4) + p.copyOfRange(12, 16) + b.copyOfRange(12, 16)
                aes(key, d.copyOfRange(16, 32), rot(p.copyOf(16)), true)
            }
            0xC4 -> {
                val a = app()
                val k = d[0].toInt()
                check(k < a.keys.size, 0x40)
                val ck = a.settings shr 4
                grant(if (ck == 14) k else ck)
                val p = aes(session!!, ByteArray(16), d.copyOfRange(1, d.size), false)
                val same = k == authKey
                val nk = if (same) p.copyOf(16) else ByteArray(16) { (p[it].toInt() xor a.keys[k][it].toInt()).toByte() }
                check(crc(nk).contentEquals(p.copyOfRange(17, 21)), 0x1E)
                a.keys[k] = nk
                if (same) logout()
                ByteArray(0)
            }
            0x6F -> app().let { listing(it); it.files.keys.map { n -> n.toByte() }.toByteArray() }
            0xF5 -> {
                val f = app().also { listing(it) }.files[d[0].toInt()] ?: throw Status(0xF0)
                byteArrayOf(0, f.comm.toByte(), (f.rights shr 8).toByte(), f.rights.toByte()) + le3(f.data.size)
            }
            0xCD -> {
                val a = app()
                if (a.settings and 4 == 0) grant(0)
                check(d[0].toInt() !in a.files, 0xDE)
                a.files[d[0].toInt()] = File(d[1].toInt(), (d[2].toInt() and 0xFF shl 8) or (d[3].toInt() and 0xFF), ByteArray(int3(d, 4)))
                ByteArray(0)
            }
            0xBD -> {
                val f = file(d)
                grant(f.rights shr 12, f.rights shr 4 and 15)
                check(int3(d, 1) + int3(d, 4) <= f.data.size, 0xBE)
                val data = f.data.copyOfRange(int3(d, 1), int3(d, 1) + int3(d, 4))
                val s = session
                if (f.comm == 3 && s != null) aes(s, ByteArray(16), pad(data + crc(data)), true) else data
            }
            0x3D -> {
                val f = file(d)
                grant(f.rights shr 12, f.rights and 15)
                val n = int3(d, 4)
                var data = d.copyOfRange(7, d.size)
                val s = session
                if (f.comm == 3 && s != null) {
                    val p = aes(s, ByteArray(16), data, false)
                    data = p.copyOf(n)
                    check(crc(data).contentEquals(p.copyOfRange(n, n + 4)), 0x1E)
                }
                check(data.size == n && int3(d, 1) + n <= f.data.size, 0xBE)
                data.copyInto(f.data, int3(d, 1))
                ByteArray(0)
            }
            else -> throw Status(0x1C)
        }
        return out + 0x91.toByte() + 0.toByte()
    }

    private fun check(ok: Boolean, sw: Int) {
        if (!ok) throw Status(sw)
    }

    private fun logout() {
        authKey = -1
        session = null
    }

    private fun app() = app ?: throw Status(0x9D)

    private fun file(d: ByteArray) = app().files[d[0].toInt()] ?: throw Status(0xF0)

    /** The session's key must be one of keys (14 = free access). */
    private fun grant(vararg keys: Int) = check(keys.any { it == 14 || (it == authKey && session != null) }, if (session == null) 0xAE else 0x9D)

    /** Listing files and key settings is free when key-settings bit 1 is set, else it needs the master key. */
    private fun listing(a: App) {
        if (a.settings and 2 == 0) grant(0)
    }

    private fun hex(b: ByteArray) = b.joinToString("") { String.format("%02X", it) }

    private fun aes(key: ByteArray, iv: ByteArray, data: ByteArray, encrypt: Boolean): ByteArray =
        Cipher.getInstance("AES/CBC/NoPadding").run {
            init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            doFinal(data)
        }

    private fun rot(b: ByteArray) = b.copyOfRange(1, b.size) + b[0]

    private fun pad(b: ByteArray) = b.copyOf((b.size + 15) / 16 * 16)

    private fun crc(b: ByteArray) = CRC32().run { update(b); value.inv().toInt().let { le3(it) + (it shr 24).toByte() } }

    private fun le3(n: Int) = byteArrayOf(n.toByte(), (n shr 8).toByte(), (n shr 16).toByte())

    private fun int3(d: ByteArray, at: Int) = (d[at].toInt() and 0xFF) or (d[at + 1].toInt() and 0xFF shl 8) or (d[at + 2].toInt() and 0xFF shl 16)
}
