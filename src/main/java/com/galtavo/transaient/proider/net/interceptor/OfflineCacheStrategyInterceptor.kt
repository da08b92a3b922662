/*
 * Before sending, rewrites the request's cache policy when the device reports no network
 * connection, accepting a cached response up to OFFLINE_MAX_STALE_DAYS (7) days past expiry;
 * online requests go out unchanged.
 */
package com.galtavo.transaient.proider.net.interceptor

import com.blankj.utilcode.util.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class OfflineCacheStrategyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        if (!NetworkUtils.isConnected()) {
            val cacheControl = CacheControl.Builder()
                .maxStale(OFFLINE_MAX_STALE_DAYS, TimeUnit.DAYS)
                .build()
            // cacheControl replaces any Cache-Control header the request already carried.
            request = request.newBuilder()
                .cacheControl(cacheControl)
                .build()
        }
        return chain.proceed(request)
    }

    companion object {
        /** 离线时允许使用的过期缓存最长天数 */
        private const val OFFLINE_MAX_STALE_DAYS = 7
    }
}
