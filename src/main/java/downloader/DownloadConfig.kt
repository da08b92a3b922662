package downloader

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** How downloads run: at most maxParallel at once, each sending headers. */
class DownloadConfig(
    @JvmField val maxParallel: Int = 2,
    @JvmField val headers: Map<String, String> = emptyMap(),
) {
    /** Every request names its whole url, so the base url is never called. */
    val service: DownloadService by lazy {
        Retrofit.Builder().baseUrl("http://localhost/").client(OkHttpClient()).build()
            .create(DownloadService::class.java)
    }

    companion object {
        @JvmField
        val DEFAULT = DownloadConfig()
    }
}
