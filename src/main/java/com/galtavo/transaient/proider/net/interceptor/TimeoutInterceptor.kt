/*
 * Sets a per-request connect, read and write timeout, in seconds, taken from a String tag on the
 * request. Requests without that tag keep the client's own timeouts.
 */
package com.galtavo.transaient.proider.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {

    companion object {
        val TIMEOUT_KEY = "timeout_seconds"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An unparsable tag falls back to 30 seconds
        val customTimeout = request.tag(String::class.java)?.let { (it.toLongOrNull() ?: 30L).toInt() }
        return if (customTimeout != null) {
            chain.withConnectTimeout(customTimeout, TimeUnit.SECONDS)
                .withReadTimeout(customTimeout, TimeUnit.SECONDS)
                .withWriteTimeout(customTimeout, TimeUnit.SECONDS)
                .proceed(request)
        } else {
            chain.proceed(request)
        }
    }
}
