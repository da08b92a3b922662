/*
 * Retrofit call that fetches any URL with caller-supplied headers; @Streaming leaves the body
 * unbuffered, so it is read as a stream and must be closed.
 */
package app.download3

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface StreamingDownloadApi {
    @Streaming
    @GET
    suspend fun downloadStream(@Url url: String, @HeaderMap headers: Map<String, String>): Response<ResponseBody>
}
