package com.bytedance.sdk.empay.proguard.crypto

import android.util.Base64
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object CryptoUtils {
    /** The version of the scheme encrypt() uses, told to pages with what it encrypted. */
    fun getVersion() = "rsa-1"

    /** SM (national) keys are not supported here: pages are given RSA results. */
    @JvmStatic
    fun isGmMode() = false

    /** [data] encrypted with the page's RSA public key (Base64 X.509), as Base64; "" when it cannot be. */
    @JvmStatic
    fun encrypt(data: String?, publicKey: String?, scene: String, extra: String): String {
        // Null or empty data or key gives "" without trying.
        if (data.isNullOrEmpty() || publicKey.isNullOrEmpty()) return ""
        return try {
            // The key is Base64 of an X.509 public key. A bad key, like any failure here, gives
            // "".
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            // PKCS#1 v1.5 caps the data at the key size minus 11 bytes, e.g. 245 bytes for a
            // 2048-bit key. Longer data fails and gives "".
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
            // The data is encoded as UTF-8. NO_WRAP keeps the result on one line.
            Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }

    /** The device holds no private key for a page's data, so nothing decrypts: the answer is "". */
    @JvmStatic
    fun decrypt(data: String?, scene: String, extra: String): String = ""


    object CryptoVersion {
        /** The retain record key of a trade: the MD5 of its number in hex, or "" without a number. */
        @JvmStatic
        fun toRecordKey(tradeNo: String?): String {
            if (tradeNo.isNullOrEmpty()) return ""
            // The result is 32 lowercase hex chars taken from the UTF-8 bytes.
            return MessageDigest.getInstance("MD5").digest(tradeNo.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
