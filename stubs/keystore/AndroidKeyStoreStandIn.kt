/*
 * STAND-IN for the Android keystore, a device facility that Robolectric lacks.
 * A java.security Provider named "AndroidKeyStore" with a KeyStore of that type and an AES
 * KeyGenerator that reads the alias and size of a KeyGenParameterSpec, generates the key and keeps
 * it in the store. The store is in memory and lives as long as the process (the "device").
 * Tests and the start command call AndroidKeyStoreStandIn.install() before the app runs.
 */
package stubs.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStandIn {
    /** The keys of the "device", by alias. */
    val keys: MutableMap<String, SecretKey> = Collections.synchronizedMap(HashMap())

    /** Registers the provider once per process. */
    @Synchronized
    fun install() {
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "Android keystore stand-in") {
            init {
                put("KeyStore.AndroidKeyStore", StandInKeyStore::class.java.name)
                put("KeyGenerator.AES", StandInAesKeyGenerator::class.java.name)
            }
        })
    }
}

/** The keystore: key entries only, held in [AndroidKeyStoreStandIn.keys]. */
class StandInKeyStore : KeyStoreSpi() {
    private val keys get() = AndroidKeyStoreStandIn.keys
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as SecretKey
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        keys[alias] = SecretKeySpec(key, "AES")
    }
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases() = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
}

/**
 * AES key generation into the store. The spec is an android.security.keystore.KeyGenParameterSpec;
 * its getters are called by name, so this class works whichever class loader loaded the spec.
 */
class StandInAesKeyGenerator : KeyGeneratorSpi() {
    private var alias: String? = null
    private var bits = 256
    private var random = SecureRandom()

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        (params.javaClass.getMethod("getKeySize").invoke(params) as Int).let { if (it > 0) bits = it }
        random?.let { this.random = it }
    }
    override fun engineInit(random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")
    override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")

    override fun engineGenerateKey(): SecretKey {
        val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
        AndroidKeyStoreStandIn.keys[alias ?: throw IllegalStateException("not initialised")] = key
        return key
    }
}
