package app.download2

import app.download.DownloadInfo
import app.stats.DailyStats
import app.stats.MonthlyStats
import app.stats.RatioCounter
import app.stats.RecordStats
import app.stats.SessionStats
import app.stats.ShareStats
import app.stats.StatsBase
import app.stats.WeeklyStats
import downloader.DownloadConfig
import downloader.DownloadContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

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

    /** What FetchContinuation fetches with: the config, the download (task) and its writer (handler). */
    val config: DownloadConfig
        get() = context.config

    val task: DownloadInfo
        get() = info

    @Volatile
    var handler: SyncTask? = null

    fun session(): Status = status

    /** The bytes so far, as the writer counts them; nothing before it is made. */
    suspend fun awaitRatio(): RatioCounter = handler?.awaitResult() ?: RatioCounter(0, 0, 0)

    private suspend fun publish(stats: StatsBase) {
        stats.result = info
        stats.rate = awaitRatio()
        status.stats = stats
        source.value = stats
    }

    /** A run starts: downloading, and a new progress stream. */
    internal suspend fun prepare(task: DownloadInfo) {
        publish(SessionStats())
        details.value = details.value + 1
    }

    internal suspend fun finish(task: DownloadInfo) = publish(ShareStats())

    internal suspend fun reportError(error: Throwable) = onFailure(this, error)

    companion object {
        /** Waiting in the queue. */
        @JvmStatic
        suspend fun initialize(downloader: DownloadTaskHandle) = downloader.publish(RecordStats())

        /** Stopped by DownloadManager.cancel. */
        @JvmStatic
        suspend fun release(downloader: DownloadTaskHandle) = downloader.publish(MonthlyStats())

        @JvmStatic
        suspend fun onFailure(downloader: DownloadTaskHandle, error: Throwable) =
            downloader.publish(DailyStats().apply { this.error = error })
    }
}
