/*
 * Handles a phone-call interruption: it awaits session cleanup, logs any failure rather than
 * rethrowing it, and cancels the save spinner. If the activity is still alive, it marks the
 * call-end auto-save UX active and schedules the tip for the given note.
 */
package app.translation2

import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.LogHelper
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 来电打断后清理会话，并提示已自动保存。
 */
class AvPhoneCallSave(
    private val activity: AudioVideoTranslationActivity,
    private val noteVm: NoteInfoVm
) {
    suspend fun run() {
        // A failure is only logged, so cancelAvNoteSaveLoading always runs.
        val e = try {
            activity.cleanupSessionAndAwait("destroy")
            null
        } catch (ex: Throwable) {
            ex
        }
        if (e != null) {
            LogHelper.logWithPrefix("dispatchSaveSuccessWithPhoneCallTipThenDetail: ", e.message, "AudioVideoTranslation")
        }
        activity.cancelAvNoteSaveLoading()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.callEndAutoSaveUxActive = true
            activity.schedulePhoneCallAutoSaveTipWhenReady(noteVm)
        }
    }
}
