package downloader

import app.download2.FileWriteTask
import app.download2.HandlerFactory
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

    /** Each download's response is written into its file. */
    @JvmField
    val handlerFactory: HandlerFactory = HandlerFactory { downloader, _ -> FileWriteTask(downloader) }

    companion object {
        @JvmField
        val DEFAULT = DownloadConfig()
    }
}
