/*
 * Wraps the activity's note-save execution as a callable object that runs one event and returns
 * its result.
 */
package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * 执行单次保存事件，并返回其结果。
 */
internal class NoteSaveCoroutine(
    private val activity: OnlineCallRecordingActivity
) {
    suspend operator fun invoke(event: OnlineCallNoteSaveEvent) =
        activity.executeOnlineCallNoteSaveEvent(event)
}
