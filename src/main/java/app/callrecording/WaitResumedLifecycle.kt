/*
 * Suspends until the activity is at least RESUMED, then runs `flushAutoSaveTipAction`.
 * `whenStateAtLeast` pauses the block whenever the lifecycle drops below that state.
 */
package app.callrecording

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

internal suspend fun OnlineCallRecordingActivity.waitResumedLifecycle() {
    lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
        flushAutoSaveTipAction()
    }
}
