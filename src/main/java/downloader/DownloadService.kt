package downloader

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The one request of a download: the file at url, streamed. */
interface DownloadService {
    @Streaming
    @GET
    suspend fun request(@Url url: String, @HeaderMap headers: Map<String, String>): Response<ResponseBody>
}
