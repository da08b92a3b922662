/*
 * Tears down the recording session, waiting for it only when a full headset teardown is required.
 * It then either posts a note save event or finishes the page.
 */
package app.callrecording

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * 保存功能的协程体：先清理会话，有修改且有录音文本时发保存事件，否则直接结束页面。
 */
internal suspend fun saveFunctionCoroutine(
    activity: OnlineCallRecordingActivity,
) {
    // Without the full await, cleanup is only scheduled and the UI is synced at once, so the save
    // check below may run before cleanup ends.
    if (!activity.needsFullHeadsetTeardownAwait()) {
        activity.scheduleCleanupSessionWithoutAwait("destroy")
        activity.syncOnlineCallActivityUiAfterCleanup()
    } else {
        try {
            activity.cleanupSessionAndAwait("destroy")
        } catch (th: Throwable) {
            HashCombiner.logWithPrefix("saveFunction teardown: ", th.message, "OnlineCallRecordingActivity")
        }
    }
    // After a possible suspension the page may be gone; if so, nothing is saved or finished.
    if (activity.isFinishing || activity.isDestroyed) return
    val vm = StarrySky.getNoteVm()
    if (vm != null) {
        // Unconfirmed content is committed before hasModify is checked, so it is part of what gets
        // checked.
        activity.commitUnconfirmedContent(vm)
    }
    // A null vm, no modification or no record text all fall through to finishing the page.
    if (vm?.hasModify() == true && activity.hasAnyRecordText(vm)) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.postOnlineCallNoteSaveEvent(
            OnlineCallNoteSaveEvent(
                "saveFunction",
                2,
                SaveEndAction.NavigateDetailAfterTeardown,
                false,
                false,
            ),
        )
        return
    }
    activity.finishPageAfterTeardown(true)
}
