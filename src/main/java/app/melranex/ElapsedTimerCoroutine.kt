/*
 * Derives elapsed whole seconds from the activity's realtime base, publishes each tick through a
 * main-thread context, and returns once the session ends or the maximum duration is reached.
 */
package app.melranex

import android.os.SystemClock
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Ticks once a second while the session is active and stops the recording at the maximum duration
suspend fun CoroutineScope.elapsedTimerCoroutine(activity: OfflineCallRecordingActivity) {
        while (isActive) {
            if (!activity.sessionActive) return
            // Example: a base of 10_000 ms and a current reading of 13_500 ms give 3 s; with no
            // base (0 or less) the stored value stands.
            val next = if (activity.timerBaseElapsedRealtimeMs > 0L) {
                ((SystemClock.elapsedRealtime() - activity.timerBaseElapsedRealtimeMs) / 1000L).toInt()
            } else {
                activity.elapsedSec
            }
            // maxOf keeps the counter from ever moving backwards.
            activity.elapsedSec = maxOf(activity.elapsedSec, next)
            withContext(Dispatchers.Main, NoteTranslateHolder(activity))
            if (activity.elapsedSec >= activity.maxDurationSec) {
                activity.onReachMaxDuration()
                return
            }
            delay(1_000L)
        }
    }
