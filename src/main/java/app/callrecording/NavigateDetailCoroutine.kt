/*
 * Tears down the session and dismisses the save loading indicator. It then opens the note detail
 * page, unless the activity is already going away.
 */
package app.callrecording

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * 清理会话后跳转笔记详情的协程体，清理失败时只记录原因。
 */
internal suspend fun navigateDetailCoroutine(
    activity: OnlineCallRecordingActivity,
    noteInfo: NoteInfo,
    finishAfterNavigate: Boolean,
) {
    try {
        activity.cleanupSessionAndAwait("destroy")
    } catch (th: Throwable) {
        HashCombiner.logWithPrefix(
            "navigateToNoteDetailAfterTeardown teardown: ",
            th.message,
            "OnlineCallRecordingActivity",
        )
    }
    // Runs whether or not the cleanup threw, so the loading indicator is dismissed in both cases.
    activity.cancelOnlineCallSaveLoading()
    // The cleanup suspends, so the page may have finished in the meantime. In that case navigation
    // and the finish step are both skipped.
    if (activity.isFinishing || activity.isDestroyed) return
    ServiceHub.getRouter().startNoteDetail(activity, noteInfo)
    activity.finishPageAfterTeardown(finishAfterNavigate)
}
