/*
 * Re-sends a request through the rest of the chain while its response is 408, 429 or a 5xx status.
 * Retries stop at the tagged RetryPolicy's maxRetries, or at three when no policy is tagged.
 */
package com.galtavo.transaient.proider.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class SmartRetryInterceptor : Interceptor {

    companion object {
        private fun isRetryableStatus(code: Int): Boolean {
            return code == 408 || code == 429 || code in 500..599
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val policy = request.tag(RetryPolicy::class.java) ?: RetryPolicy()
        var response = chain.proceed(request)
        var retryCount = 0
        // A request that is not idempotent is retried only when its caller tagged a RetryPolicy.
        val retryable = request.tag(RetryPolicy::class.java) != null ||
            request.method in setOf("GET", "HEAD", "PUT", "DELETE", "OPTIONS")

        while (retryable && !response.isSuccessful && isRetryableStatus(response.code) && retryCount < policy.maxRetries) {
            // Each failed response is closed before the next attempt; the last response is
            // returned open, even if it also failed.
            response.close()
            retryCount++
            response = chain.proceed(request)
        }
        return response
    }
}
