/*
 * Adds a common set of headers to every outgoing OkHttp request, then passes the rebuilt request
 * down the chain. The header values come from ProviderApplicationInfo and AgreementUpdater. The
 * request gets a seconds timestamp and a random nonce, and both feed an uppercase MD5 sign header.
 * For GET the sign also covers the query string, and for POST it covers the body text. The
 * deviceId header is sent only after the agreement flag is set.
 */
package com.galtavo.transaient.proider.net.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import agreement.AgreementUpdater
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.UUID

class RequestHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        builder.header("Accept-Encoding", "gzip")
        builder.header("Connection", "close")
        builder.header("platform", "android")
        builder.header("os-type", "1")
        // This is in seconds, not milliseconds, and the same value is used in the timestamp header
        // and in every sign input.
        val timestamp = System.currentTimeMillis() / 1000
        builder.header("timestamp", timestamp.toString())
        // Hashing the timestamp together with a fresh UUID gives each request its own 32-character
        // uppercase hex nonce.
        val nonce =
            EncryptUtils.encryptMD5ToString((timestamp.toString() + random())).uppercase()
        builder.header("nonce", nonce)
        builder.header("channel", ProviderApplicationInfo.channel)
        builder.header("release", ProviderApplicationInfo.release)
        if (ProviderApplicationInfo.doYouAgreeToTheAgreement) {
            // 仅在用户同意隐私协议后写入 deviceId
            val deviceId = ProviderApplicationInfo.deviceId
            builder.header("deviceId", deviceId)
            Log.i(TAG, "HTTP公参 deviceId=$deviceId url=${request.url.encodedPath}")
        } else {
            Log.i(TAG, "HTTP公参跳过deviceId(未同意隐私协议) url=${request.url.encodedPath}")
        }
        builder.header("vcode", ProviderApplicationInfo.vcode)
        builder.header("vname", ProviderApplicationInfo.vname)
        builder.header("appKey", "earphone")
        builder.header("voice-token", ProviderApplicationInfo.token)
        builder.header("token", ProviderApplicationInfo.token)
        builder.header("theme", ProviderApplicationInfo.theme.toString())
        builder.header("language", ProviderApplicationInfo.currentLanguage)
        builder.header("earphones_mac", AgreementUpdater.getInstance().getEarphonesMac(1))
        builder.header("earphones_case_mac", AgreementUpdater.getInstance().getCabMac(1))
        // Only GET and POST get a sign header; requests with any other method are forwarded
        // unsigned.
        when (request.method) {
            "GET" -> {
                val url = request.url.toString()
                // urlArray[1] is the raw query text, such as a=1&b=2, which is placed between the
                // timestamp and the nonce; with no query, only the timestamp and nonce are hashed.
                val urlArray = url.split("?")
                val sign =
                    EncryptUtils.encryptMD5ToString(
                        (timestamp.toString() + (if (urlArray.size > 1) urlArray[1] else "") + nonce)
                    ).uppercase()
                builder.header("sign", sign)
            }

            "POST" -> {
                val buffer = Buffer()
                // The body is copied into a local buffer so its text can be hashed; a null body
                // leaves the buffer empty.
                request.body?.writeTo(buffer)
                var charset: Charset = Charset.forName("UTF-8")
                val requestBody = request.body
                val contentType = requestBody?.contentType()
                if (contentType != null) {
                    // A charset declared in the Content-Type replaces the UTF-8 default for
                    // decoding the buffered body.
                    charset = contentType.charset(Charset.forName("UTF-8"))!!
                }
                val sign = EncryptUtils.encryptMD5ToString(
                    (timestamp.toString() + buffer.readString(charset) + nonce)
                ).uppercase()
                builder.header("sign", sign)
            }
        }
        return chain.proceed(builder.build())
    }

    private fun random(): String {
        return UUID.randomUUID().toString()
    }

    companion object {
        private const val TAG = "DeviceIdTrace"
    }
}
