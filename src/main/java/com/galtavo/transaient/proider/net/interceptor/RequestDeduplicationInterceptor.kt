/*
 * Coalesces concurrent GET and HEAD requests with the same method and full URL through the static
 * inflight map. The first caller registers a Leader and performs the call, while later callers
 * wait on its future and each receive a private copy of the buffered body. The leader publishes a
 * BodySnapshot when the body is small enough to buffer. Otherwise it fails the future with
 * NotShareableResponse so waiters send their own request, and a thrown error is passed on to
 * waiters too. The map entry is removed once the leader finishes, so later arrivals start a new
 * call.
 */
package com.galtavo.transaient.proider.net.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 对 GET/HEAD 等同 URL 请求做合并：同一时刻只放行一个实际网络请求，
 * 其余请求等待首个响应（body 在可缓存条件下复制给各等待方）。
 * - 响应 body 长度已知且在 [MAX_SHARE_BYTES]（512KiB）以内才会合并；否则各等待方自行发起请求。
 * - [MediaType] 与 body 一起缓存。
 * - 等待最多 [DEDUP_WAIT_SECONDS] 秒；超时或响应不可共享时非首方回落为 [chain.proceed]，首请求异常时抛出同一异常。
 * 仅对 GET/HEAD 生效；POST 等不合并。
 */
class RequestDeduplicationInterceptor : Interceptor {

    /**
     * shell holds the response with an empty body. materializeResponse copies bodyBytes on each
     * call, so the leader and every waiter get independent bodies.
     */
    data class BodySnapshot(
        val shell: Response,
        val bodyBytes: ByteArray,
        val contentType: MediaType?,
    ) {
        fun materializeResponse(): Response {
            val body = bodyBytes.copyOf().toResponseBody(contentType)
            return shell.newBuilder().body(body).build()
        }
    }

    class Leader {
        val future = CompletableFuture<BodySnapshot>()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(HEADER_SKIP_DEDUP) != null) {
            return chain.proceed(request)
        }
        val key = dedupKey(request) ?: return chain.proceed(request)

        val self = Leader()
        // putIfAbsent is atomic, so exactly one concurrent caller per key becomes leader; the
        // others get the existing Leader back.
        val existing = inflight.putIfAbsent(key, self)
        if (existing != null) {
            return try {
                // Waiters block their own thread for up to 45 seconds; on timeout they issue their
                // own request.
                existing.future.get(DEDUP_WAIT_SECONDS, TimeUnit.SECONDS).materializeResponse()
            } catch (e: TimeoutException) {
                chain.proceed(request)
            } catch (e: ExecutionException) {
                // NotShareableResponse is a singleton object, so this comparison singles it out;
                // any other leader failure is rethrown to the waiter.
                if (e.cause != NotShareableResponse) {
                    throw e.cause ?: e
                }
                chain.proceed(request)
            }
        }

        try {
            val response = chain.proceed(request)
            val snap = trySnapshotBody(response)
            if (snap != null) {
                self.future.complete(snap)
                // trySnapshotBody consumed the leader's original body, so the leader also returns
                // a copy built from the snapshot.
                return snap.materializeResponse()
            }
            // Removing the entry before failing the future stops new arrivals from joining a
            // leader whose response will not be shared.
            inflight.remove(key, self)
            self.future.completeExceptionally(NotShareableResponse)
            return response
        } catch (t: Throwable) {
            self.future.completeExceptionally(t)
            throw t
        } finally {
            // remove(key, self) deletes only this leader's own entry, leaving any newer leader for
            // the same key in place.
            inflight.remove(key, self)
        }
    }

    companion object {
        object NotShareableResponse : RuntimeException()

        private const val MAX_SHARE_BYTES = 512 * 1024L

        private const val DEDUP_WAIT_SECONDS = 45L

        const val HEADER_SKIP_DEDUP = "X-Skip-Request-Dedup"

        private val inflight = ConcurrentHashMap<String, Leader>()
    }

    private fun dedupKey(request: Request): String? {
        return when (request.method) {
            "GET", "HEAD" -> "${request.method} ${request.url}"
            else -> null
        }
    }

    private fun trySnapshotBody(response: Response): BodySnapshot? {
        // A response without a body is shared as an empty snapshot.
        val body = response.body ?: return BodySnapshot(response, ByteArray(0), null)
        val contentLength = body.contentLength()
        // Example: a chunked body reports -1 and a 600 KiB body exceeds 512 KiB; neither is
        // shared.
        if (contentLength > MAX_SHARE_BYTES || contentLength < 0L) {
            return null
        }
        val bytes = try {
            if (contentLength == 0L) ByteArray(0) else body.bytes()
        } catch (e: IllegalStateException) {
            return null
        }
        // Checked again on the bytes actually read, in case they exceed the declared length.
        if (bytes.size.toLong() > MAX_SHARE_BYTES) {
            return null
        }
        val ct = body.contentType()
        val shell = response.newBuilder()
            .body(ByteArray(0).toResponseBody(ct))
            .build()
        return BodySnapshot(shell, bytes, ct)
    }
}
