package com.braranix.walletapp.Server

import java.math.BigInteger
import java.security.MessageDigest
import org.web3j.crypto.Keys
import org.web3j.utils.Numeric

private const val BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

/**
 * The account address of a secp256k1 public key, in the TRON form the app's networks use ("T…"):
 * Base58Check of 0x41 ‖ the last 20 bytes of Keccak-256(X ‖ Y). [publicKey] is
 * BigInteger.toByteArray() of the key, so it may carry a sign byte or be short; it is read unsigned.
 */
fun GetAddrFromKey(publicKey: ByteArray): String =
    TronAddress(byteArrayOf(0x41) + Numeric.hexStringToByteArray(Keys.getAddress(BigInteger(1, publicKey))))

/** An account's bytes (0x41 ‖ 20 bytes) in the "T…" form, as TronGrid also writes them when asked with visible=true. */
fun TronAddress(raw: ByteArray): String {
    val sha = MessageDigest.getInstance("SHA-256")
    // Base58Check: the first 4 bytes of the double SHA-256 are appended as a checksum.
    val data = raw + sha.digest(sha.digest(raw)).copyOf(4)
    var n = BigInteger(1, data)
    val out = StringBuilder()
    while (n.signum() > 0) {
        val qr = n.divideAndRemainder(BigInteger.valueOf(58))
        out.append(BASE58[qr[1].toInt()])
        n = qr[0]
    }
    // Each leading zero byte is written as '1'.
    data.takeWhile { it.toInt() == 0 }.forEach { _ -> out.append('1') }
    return out.reverse().toString()
}
