/*
 * Hands the recording off to an overlay window when the screen is left. On the main thread it
 * requests a notification bar message and opens the record window with the current scene type and
 * the first note's details. It moves the task to the background only when the window reports
 * success.
 */
package app.recording

import android.content.Context
import app.insets.getActivity
import app.ui.overlay.RecordWindowHelper
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.view.record.AudioRecordBottomRecordControlView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun recordExitCoroutine(
    context: Context,
    recordView: AudioRecordBottomRecordControlView
) {
    // If the context does not resolve to an activity, nothing happens.
    context.getActivity()?.let { activity ->

        withContext(Dispatchers.Main) {
            //发送通知栏消息
            recordView.stateHolder.requestNotificationBarMessage(activity)

            //取首条笔记详情作为消息内容
            val messageContent =
                StarrySky.noteVm?.noteInfo?.noteInfoItemDetails?.let { collection ->
                    collection.firstOrNull()?.details ?: ""
                } ?: ""
            val result = RecordWindowHelper.showRecordWindow(
                activity,
                StarrySky.sceneType,
                messageContent
            )
            if (result) {
                //succeed and move to background
                context.getActivity()?.moveTaskToBack(true)
            }
        }
    }
}
