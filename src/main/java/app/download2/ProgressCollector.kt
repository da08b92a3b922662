/*
 * Polls a download's progress ratio and sends each reading into a producer channel, pausing
 * delayMillis between polls. The loop ends when the numerator equals a positive denominator or
 * when the coroutine is no longer active. After the first reading, it also ends without sending
 * when the session's stats are one of five types and keepRunning is false. progressSeen records
 * that a reading was sent.
 */
package app.download2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.isActive
import app.stats.DailyStats
import app.stats.MonthlyStats
import app.stats.RatioCounter
import app.stats.RecordStats
import app.stats.ShareStats
import app.stats.WeeklyStats
import kotlin.jvm.internal.Ref

class ProgressCollector(
    private val downloader: DownloadTaskHandle,
    private val progressSeen: Ref.BooleanRef,
    private val keepRunning: Boolean,
    private val delayMillis: Long
) {
    /** Polls download progress and emits updates until completion or inactivity. */
    suspend fun ProducerScope<RatioCounter>.collectProgress() {
        if (!currentCoroutineContext().isActive) return
        var progress: RatioCounter = downloader.awaitRatio()
        while (true) {
            val current = progress
            // After the first update, certain download states end the stream unless it is told to keep running.
            val isSessionStats = progressSeen.element && run {
                val stats = downloader.session().stats
                stats is WeeklyStats || stats is RecordStats || stats is MonthlyStats || stats is DailyStats || stats is ShareStats
            }
            if (isSessionStats && !keepRunning) return
            send(current)
            val url = downloader.info.url
            Log.i("DownManger", "url " + (url) + " progress " + (current.percent().toString() + "%"))
            progressSeen.element = true
            val den = current.denominator
            // A denominator of zero or less never ends the loop: 0/0 keeps polling, while 100/100
            // is sent once and then stops it.
            if (den > 0L) {
                if (den == current.numerator) break
            }
            delay(delayMillis)
            if (!currentCoroutineContext().isActive) break
            progress = downloader.awaitRatio()
        }
    }
}
