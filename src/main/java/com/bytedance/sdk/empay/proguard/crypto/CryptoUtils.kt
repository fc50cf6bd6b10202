package com.bytedance.sdk.empay.proguard.crypto

import java.security.MessageDigest

object CryptoUtils {

    object CryptoVersion {
        /** The retain record key of a trade: the MD5 of its number in hex, or "" without a number. */
        @JvmStatic
        fun toRecordKey(tradeNo: String?): String {
            if (tradeNo.isNullOrEmpty()) return ""
            return MessageDigest.getInstance("MD5").digest(tradeNo.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
