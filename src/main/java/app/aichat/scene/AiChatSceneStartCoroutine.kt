/*
 * Runs the scene start sequence and returns early when a precondition fails. Without a network it
 * shows the network error and stops, and a denied record permission finishes the activity.
 * Otherwise it starts the foreground service for SceneType.AiDH, starts the AI chat scene, and
 * initialises StarrySky with AiChatSceneActionHandler kind 2, which attaches the activity's
 * listener.
 */
package app.aichat.scene

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import app.recording2.ForegroundServiceLauncher

/**
 * 检查网络与录音权限，随后启动 AI 场景对话并初始化 StarrySky。
 */
internal class AiChatSceneStartCoroutine(private val activity: AiChatSceneActivity) {
  suspend fun start() {
    if (NetworkUtils.isConnected().not()) {
      activity.showNetError()
      return
    }

    val ret = activity.requestRecordPermission(activity)
    if (!ret) {
      activity.finish()
      return
    }


    ForegroundServiceLauncher.startForScene(SceneType.AiDH)

    activity.startAiChatScene(activity, false)

    StarrySky.init(activity, SceneType.AiLyzx, AiChatSceneActionHandler(activity, 2))
  }
}
