/*
 * Tears down the session on save. It then posts a save event when the note has edits and record
 * text; otherwise it finishes the page.
 */
package app.translation2

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.LogHelper
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 保存时拆除会话；有修改内容则发送保存事件，否则直接结束页面。
 */
class AvTeardownSave(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
        // Without a full headset teardown, cleanup is only scheduled and the UI is synced at once;
        // otherwise cleanup is awaited and a failure is only logged.
        if (!activity.needsFullHeadsetTeardownAwait()) {
            activity.scheduleCleanupSessionWithoutAwait("destroy")
            activity.syncAvActivityUiAfterCleanup()
        } else {
            val e = try {
                activity.cleanupSessionAndAwait("destroy")
                null
            } catch (ex: Throwable) {
                ex
            }
            if (e != null) LogHelper.logWithPrefix("saveFunction teardown: ", e.message, "AudioVideoTranslation")
        }
        if (activity.isFinishing || activity.isDestroyed) return
        val vm = StarrySky.noteVm
        if (vm != null) activity.commitUnconfirmedContent(vm)
        if (vm != null && vm.hasModify() && activity.hasAnyRecordText(vm)) {
            // Checked again because the commit and the record-text check ran after the first
            // check; a dead activity gets neither a save event nor a finish.
            if (activity.isFinishing || activity.isDestroyed) return
            activity.postAvNoteSaveEvent(AvNoteSaveEvent("saveFunction", 2, SaveCompletionAction.TeardownFinish, dismissSaveDialog = true))
            return
        }
        activity.finishPageAfterTeardown(true)
    }
}
