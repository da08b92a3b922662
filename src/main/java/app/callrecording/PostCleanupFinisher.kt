package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * cleanup 完成后的收尾行为。
 * 同步 UI 状态 → 取消保存 loading → 调用 finishPageAfterTeardown 结束页面。
 */
internal class PostCleanupFinisher(
    private val activity: OnlineCallRecordingActivity,
    private val finishPage: Boolean
) {
    suspend operator fun invoke() {
        // UI sync and loading cancel run before finishPageAfterTeardown, which receives finishPage
        // unchanged.
        activity.syncOnlineCallActivityUiAfterCleanup()
        activity.cancelOnlineCallSaveLoading()
        activity.finishPageAfterTeardown(finishPage)
    }
}
