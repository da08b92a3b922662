/*
 * Runs on a coroutine. Cleanup is awaited with "destroy" and any throwable is logged, not
 * rethrown, so finishPageAfterTeardown receives the flag whether or not cleanup failed.
 */
package app.translation2

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 等录音会话清理结束后关闭页面；清理失败只记录日志。
 */
internal class AudioVideoTeardownCoroutine(private val activity: AudioVideoTranslationActivity, private val finish: Boolean
) {
    suspend fun run() {
        try {
            activity.cleanupSessionAndAwait("destroy")
        } catch (e: Throwable) {
            HashCombiner.log("teardownAndFinish: ", e.message, "AudioVideoTranslation")
        }
        activity.finishPageAfterTeardown(finish)
    }
}
