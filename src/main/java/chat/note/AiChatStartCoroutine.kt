/*
 * Starts an AI chat session once the network is connected and recording permission is held. With
 * no connection it only shows the network error. With permission it starts the foreground service
 * for the AiDH scene, starts the chat, and initializes StarrySky with handler index 0.
 */
package chat.note

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import app.recording2.ForegroundServiceLauncher

class AiChatStartCoroutine(
    private val activity: AiChatActivity
) {
    suspend fun run() {
        if (!NetworkUtils.isConnected()) {
            activity.showNetError()
        } else {
            if ((activity.requestRecordPermission(activity))) {
                ForegroundServiceLauncher.startForScene(SceneType.AiDH)
                activity.startAiChat(activity, activity.haveYouTriedItBefore)
                StarrySky.init(activity, SceneType.AiDH, AiChatActionHandler2(activity, 0))
                return
            }
            // Reached only when permission was not granted: AiChatDelayRunnable is posted to the
            // UI thread after 400 ms.
            ThreadUtils.runOnUiThreadDelayed(AiChatDelayRunnable(activity = activity, index = 0), 400L)
        }
    }
}
