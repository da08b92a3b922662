/*
 * Converts a string into its MD5 digest as lowercase hex, reading the text as UTF-8.
 */
package com.galtavo.transaient.proider.net.message

import java.security.MessageDigest

object EncryptUtil {

    /**
     * 转MD5加密
     */
    @JvmStatic
    fun toMD5String(value: String): String {
        // Starts as the input, which is what the caller gets back if hashing throws.
        var strMd5 = value
        try {
            val digest: MessageDigest =
                MessageDigest.getInstance("MD5")
            val bytes: ByteArray = value.toByteArray(Charsets.UTF_8)
            val mdBytes: ByteArray = digest.digest(bytes)
            val sb = java.lang.StringBuilder()
            for (byteValue in mdBytes) {
                // The mask turns a negative byte such as -1 into 255, which prints as ff.
                val b = byteValue.toInt() and 0xFF
                sb.append(String.format("%02x", b))
            }
            strMd5 = sb.toString()
        } catch (e: java.lang.Exception) {
        }
        return strMd5
    }
}
