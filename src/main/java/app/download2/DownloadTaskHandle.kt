package app.download2

import app.download.DownloadException
import app.download.DownloadInfo
import app.stats.DailyStats
import app.stats.MonthlyStats
import app.stats.RatioCounter
import app.stats.RecordStats
import app.stats.SessionStats
import app.stats.ShareStats
import app.stats.StatsBase
import app.stats.WeeklyStats
import downloader.DownloadContext
import downloader.InsufficientStorageException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import storage.DownloadPaths
import java.io.File

/**
 * One download of DownloadManager. Its state is one of app.stats: WeeklyStats (not started),
 * RecordStats (waiting in the queue), SessionStats (downloading), ShareStats (done), DailyStats
 * (failed, with error) and MonthlyStats (stopped). [source] publishes each state, [details] counts
 * the runs so that a progress stream restarts with each run, and [awaitRatio] gives the bytes so far.
 */
class DownloadTaskHandle(
    @JvmField val scope: CoroutineScope,
    @JvmField val info: DownloadInfo,
    @JvmField val context: DownloadContext,
) {
    class Status(@JvmField var stats: StatsBase)

    private val status = Status(WeeklyStats())

    @JvmField
    val source = MutableStateFlow<StatsBase>(status.stats)

    @JvmField
    val details = MutableStateFlow(0)

    @Volatile
    var job: Job? = null

    @Volatile
    private var received = 0L

    @Volatile
    private var total = 0L

    fun session(): Status = status

    fun awaitRatio(): RatioCounter = RatioCounter(received, total, 0)

    private fun publish(stats: StatsBase) {
        stats.result = info
        stats.rate = awaitRatio()
        status.stats = stats
        source.value = stats
    }

    /** Fetches info.url into savePath/saveName (the download folder and the url's last segment when empty). */
    internal suspend fun fetch() {
        received = 0L
        total = 0L
        publish(SessionStats())
        details.value = details.value + 1
        try {
            withContext(Dispatchers.IO) { write() }
            publish(ShareStats())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onFailure(this, e)
        }
    }

    private suspend fun write() {
        val response = context.config.service.request(info.url, context.config.headers)
        val body = response.body()
        try {
            if (!response.isSuccessful || body == null) {
                throw DownloadException("download failed: HTTP " + response.code() + " " + info.url)
            }
            if (info.savePath.isEmpty()) info.savePath = DownloadPaths.dir
            if (info.saveName.isEmpty()) info.saveName = info.url.substringBefore('?').substringAfterLast('/')
            val dir = File(info.savePath)
            dir.mkdirs()
            if (!context.validator.hasEnoughSpace(dir, info, response)) {
                throw InsufficientStorageException("not enough space for " + info.url)
            }
            total = body.contentLength().coerceAtLeast(0L)
            val file = File(dir, info.saveName)
            val part = File(dir, info.saveName + ".part")
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        coroutineContextActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        received += n
                    }
                }
            }
            if (total == 0L) total = received
            file.delete()
            if (!part.renameTo(file)) throw DownloadException("cannot move " + part + " to " + file)
        } finally {
            body?.close()
        }
    }

    private suspend fun coroutineContextActive() = kotlin.coroutines.coroutineContext.ensureActive()

    companion object {
        /** Waiting in the queue. */
        @JvmStatic
        fun initialize(downloader: DownloadTaskHandle) = downloader.publish(RecordStats())

        /** Stopped by DownloadManager.cancel. */
        @JvmStatic
        fun release(downloader: DownloadTaskHandle) = downloader.publish(MonthlyStats())

        @JvmStatic
        fun onFailure(downloader: DownloadTaskHandle, error: Throwable) =
            downloader.publish(DailyStats().apply { this.error = error })
    }
}
