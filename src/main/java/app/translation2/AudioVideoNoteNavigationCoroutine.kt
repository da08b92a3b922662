/*
 * Runs on a coroutine after a note is saved. Cleanup failures are only logged, so the loading
 * indicator is cancelled and the next steps run whether or not cleanup threw.
 */
package app.translation2

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 与 [AudioVideoTeardownCoroutine] 相同：等录音会话清理结束后，再打开笔记详情，最后关闭页面。
 */
internal class AudioVideoNoteNavigationCoroutine(private val activity: AudioVideoTranslationActivity,
    private val info: NoteInfo,
    private val finishPage: Boolean) {
    suspend fun run() {
            try {
                activity.cleanupSessionAndAwait("destroy")
            } catch (e: Throwable) {
                HashCombiner.log("navigateToNoteDetailAfterTeardown: ", e.message, "AudioVideoTranslation")
            }
            activity.cancelAvNoteSaveLoading()
            // A page that is already finishing or destroyed gets no navigation and no finish call,
            // though its loading indicator was already cancelled.
            if (activity.isFinishing || activity.isDestroyed) return
            ServiceHub.router.startNoteDetail(activity, info)
            activity.finishPageAfterTeardown(finishPage)
    }
}
