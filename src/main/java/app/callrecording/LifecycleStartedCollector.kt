/*
 * Runs snapshot collection only while the activity is at least STARTED.
 */
package app.callrecording

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * 在 repeatOnLifecycle(lifecycle, STARTED) 中运行的挂起块。
 *
 * Activity 进入 STARTED 后启动，低于 STARTED 时自动取消。
 */
internal class LifecycleStartedCollector(
    private val activity: OnlineCallRecordingActivity
) {
    suspend operator fun invoke() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A new SnapshotCollector is built on every restart, so no collector instance outlives
            // a stop.
            SnapshotCollector(activity).invoke()
        }
    }
}
