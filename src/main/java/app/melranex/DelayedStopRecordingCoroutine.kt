/*
 * Runs stopRecordingCoroutine under a 12-second timeout, which throws TimeoutCancellationException
 * when the stop takes longer.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import kotlinx.coroutines.withTimeout

suspend fun delayedStopRecordingCoroutine(activity: OfflineCallRecordingActivity) {
        withTimeout(12_000L) {
            stopRecordingCoroutine(activity)
        }
    }
