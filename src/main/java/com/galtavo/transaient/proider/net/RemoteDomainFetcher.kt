/*
 * Resolves the business domain by POSTing an empty JSON object to a fixed config path under one or
 * more bootstrap gateway URLs. fetchWithFallback normalizes and deduplicates the URLs, then calls
 * fetchOnce on each in turn and stops at the first non-null result. fetchOnce makes a synchronous
 * call on the shared client and hands the body to parseResponse, which builds a RemoteDomainBean
 * with trimmed domains. Failures are logged and return null instead of throwing: an HTTP error, an
 * empty body, an exception, an unsuccessful API flag or a blank domain.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.entity.general.RemoteDomainBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.interceptor.RequestHeaderInterceptor
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object RemoteDomainFetcher {
    // 域名拉取使用低超时
    private const val CONNECT_TIMEOUT_MS = 5_000L
    private const val READ_TIMEOUT_MS = 5_000L
    private const val DOMAIN_PATH = "voice-bridge/api/v1/config/domain"
    /**
     * Built once and reused for every request to every candidate.
     */
    private val emptyJsonBody = "{}".toRequestBody("application/json;charset=UTF-8".toMediaType())

    /**
     * Built lazily on the first fetch and shared by all candidates, so each attempt gets the same
     * 5-second connect, read and write limits.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .addInterceptor(RequestHeaderInterceptor())
            .build()
    }

    private fun buildRequestUrl(bootstrapBaseUrl: String): String {
        val base = bootstrapBaseUrl.trim().trimEnd('/')
        return "$base/$DOMAIN_PATH"
    }

    private fun fetchOnce(bootstrapBaseUrl: String): RemoteDomainBean? {
        val requestUrl = buildRequestUrl(bootstrapBaseUrl)
        val request = Request.Builder()
            .url(requestUrl)
            .post(emptyJsonBody)
            .header("Content-Type", "application/json;charset=UTF-8")
            .build()
        return try {
            // use closes the response on every path, and because it is inline, the `return null`
            // lines inside it return from fetchOnce itself.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w("Atmosphere", "RemoteDomainFetcher failed, url=$requestUrl, code=${response.code}")
                    return null
                }
                // A missing body becomes an empty string, so both cases take the empty-body branch
                // below.
                val raw = response.body?.string().orEmpty()
                if (raw.isEmpty()) {
                    Log.w("Atmosphere", "RemoteDomainFetcher empty body, url=$requestUrl")
                    return null
                }
                // Any parse exception thrown here is caught below, so it also ends as null.
                parseResponse(raw)
            }
        } catch (e: Exception) {
            // Network errors, timeouts and JSON errors all become null here, so the caller moves
            // on to the next candidate.
            Log.w("Atmosphere", "RemoteDomainFetcher error, url=$requestUrl, msg=${e.message}")
            null
        }
    }

    private fun parseResponse(body: String): RemoteDomainBean? {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson fills `data` as a
        // RemoteDomainBean.
        val type = object : TypeToken<BaseResponse<RemoteDomainBean>>() {}.type
        val parsed = GsonHelper.gson.fromJson<BaseResponse<RemoteDomainBean>>(body, type)
        if (!parsed.isSuccessful) {
            Log.w("Atmosphere", "RemoteDomainFetcher api not success")
            return null
        }
        val data = parsed.data ?: return null
        // The value is trimmed before the check, so a whitespace-only domain such as "  " counts
        // as missing and fails the fetch.
        val domain = data.domain?.trim().takeIf { !it.isNullOrEmpty() }
        if (domain == null) {
            Log.w("Atmosphere", "RemoteDomainFetcher domain empty")
            return null
        }
        // chatDomain is optional: a blank value becomes null but does not fail the result.
        val chatDomain = data.chatDomain?.trim().takeIf { !it.isNullOrEmpty() }
        return RemoteDomainBean(domain = domain, chatDomain = chatDomain)
    }

    /** 单个引导地址拉取（不抛异常，失败返回 null） */
    fun fetch(bootstrapBaseUrl: String): RemoteDomainBean? {
        // A blank URL leaves no candidates, so this returns null without a request.
        return fetchWithFallback(listOf(bootstrapBaseUrl))
    }

    /**
     * 按顺序依次尝试引导地址，**首个**成功即采用远程返回的业务域名，并停止后续尝试。
     * @param bootstrapBaseUrls 引导网关列表
     */
    fun fetchWithFallback(bootstrapBaseUrls: List<String>): RemoteDomainBean? {
        val candidates = bootstrapBaseUrls
            .map { it.trim().trimEnd('/') }
            .filter { it.isNotEmpty() }
            .distinct()
        // Attempts run one after another, so each failed candidate adds up to its own timeouts
        // before the next one starts.
        for (base in candidates) {
            val result = fetchOnce(base)
            if (result != null) {
                Log.i("Atmosphere", "RemoteDomainFetcher success from bootstrap=$base")
                return result
            }
        }
        Log.w("Atmosphere", "RemoteDomainFetcher all bootstrap failed, candidates=$candidates")
        return null
    }
}
