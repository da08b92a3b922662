/*
 * When a call ends, tears down the session with the destroy reason, hides the save loading and
 * queues an auto-saved tip with an acknowledge button.
 */
package app.callrecording

import com.galtavo.string.R
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * cleanup(destroy) + 确认保存提示，用于通话结束后自动保存会话。
 */
internal class CallEndSaveTip(
    private val activity: OnlineCallRecordingActivity
) {
    suspend operator fun invoke() {
        // A failed cleanup is logged and swallowed, so the steps below still run.
        runCatching { activity.cleanupSessionAndAwait("destroy") }.onFailure {
            HashCombiner.log(
                "dispatchOnlineCallSaveSuccessWithCallEndTip: ",
                it.message,
                "OnlineCallRecordingActivity"
            )
        }
        activity.cancelOnlineCallSaveLoading()
        // No tip is queued for an activity that is already finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.scheduleAutoSaveSuccessTipWhenReady(
                R.string.this_content_has_been_automatically_saved_e96791,
                R.string.i_know_fe0337
            )
        }
    }
}
