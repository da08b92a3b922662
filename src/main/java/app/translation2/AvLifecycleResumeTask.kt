/*
 * Passes a DownloadAudioSuspend run to the lifecycle's w call together with
 * Lifecycle.State.RESUMED; the block is not run directly here.
 */
package app.translation2

import androidx.lifecycle.Lifecycle
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlin.jvm.internal.w

/**
 * 在页面处于 RESUMED 状态时执行 [DownloadAudioSuspend]。
 */
class AvLifecycleResumeTask(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
        activity.lifecycle.w(Lifecycle.State.RESUMED) { DownloadAudioSuspend(activity).run() }
    }
}
