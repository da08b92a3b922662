/*
 * Probes an image URL over HTTP and logs what the server returns. check sends a HEAD through probe
 * and follows a redirect with one more HEAD to its target. A HEAD that fails or is rejected falls
 * back to a GET that asks for a single byte. Every connection turns off automatic redirects so the
 * 3xx response itself is seen, uses six-second timeouts and is closed in a finally block. All
 * calls block on the network, so they must run off the main thread.
 */
package app.preview

import com.galtavo.transaient.ext.Log
import java.net.HttpURLConnection
import java.net.URL

// Debug helper: logs how the server answers for an image URL (HEAD, redirect target or a one-byte range GET).
internal class UrlProbe(
    private val url: String
) {
    fun check() {
        val head = probe(url)
        val code = head.first
        val location = head.second
        // Location may be relative, and URL(base, spec) resolves it: base ".../a/b.png" with
        // "c.png" gives ".../a/c.png". Only one hop is probed, and the GET fallback is skipped.
        if (code in 300..399 && location.isNotEmpty()) {
            probe(URL(URL(url), location).toString())
            return
        }
        // A code of -1 means the HEAD threw or no code could be read, and 405 means the server
        // rejects HEAD.
        if (code == -1 || code == 405) {
            val conn = (URL(url).openConnection() as HttpURLConnection)
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 6000
            conn.readTimeout = 6000
            conn.requestMethod = "GET"
            // Range bytes=0-0 asks for only the first byte, so the headers arrive without the
            // whole image being sent. A server that ignores ranges answers 200, and its body is
            // never read here.
            conn.setRequestProperty("Range", "bytes=0-0")
            try {
                try {
                    conn.connect()
                    logResponse("GET_RANGE", url, conn)
                } catch (e: Exception) {
                    Log.d("ElneZoPreview", "http:GET_RANGE failed url=$url err=${e.message}")
                }
            } finally {
                disconnectQuietly(conn)
            }
        }
    }

    private companion object {
        fun probe(url: String): Pair<Int, String> {
            val conn = (URL(url).openConnection() as HttpURLConnection)
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 6000
            conn.readTimeout = 6000
            conn.requestMethod = "HEAD"
            return try {
                try {
                    conn.connect()
                    logResponse("HEAD", url, conn)
                    // A code that cannot be read becomes -1, and a missing Location header becomes
                    // an empty string, which check treats as no redirect.
                    Pair(runCatching { conn.responseCode }.getOrDefault(-1), conn.getHeaderField("Location") ?: "")
                } catch (e: Exception) {
                    Log.d("ElneZoPreview", "http:HEAD failed url=$url err=${e.message}")
                    Pair(-1, "")
                }
            } finally {
                disconnectQuietly(conn)
            }
        }

        fun logResponse(method: String, url: String, conn: HttpURLConnection) {
            // Each field falls back to -1 or "" when it cannot be read, so even a partial response
            // produces one complete log line.
            val code = runCatching { conn.responseCode }.getOrDefault(-1)
            val msg = runCatching { conn.responseMessage }.getOrDefault("")
            val type = conn.getHeaderField("Content-Type") ?: ""
            val length = conn.getHeaderField("Content-Length") ?: ""
            val etag = conn.getHeaderField("ETag") ?: ""
            val cache = conn.getHeaderField("Cache-Control") ?: ""
            val loc = conn.getHeaderField("Location") ?: ""
            Log.d(
                "ElneZoPreview",
                buildString {
                    append("http:")
                    append(method)
                    append(" url=")
                    append(url)
                    append(" code=")
                    append(code)
                    append(" ")
                    append(msg)
                    append(" type=")
                    append(type)
                    append(" length=")
                    append(length)
                    append(" etag=")
                    append(etag)
                    append(" cache=")
                    append(cache)
                    append(" location=")
                    append(loc)
                }
            )
        }

        fun disconnectQuietly(conn: HttpURLConnection) {
            // Exceptions from disconnect are swallowed so that cleanup in finally cannot replace
            // the request's result or its logged error.
            runCatching { conn.disconnect() }
        }
    }
}
