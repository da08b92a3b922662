/*
 * Runs the start sequence for the AI video call. With no network it shows the network error page
 * and returns before asking for permission.
 */
package mivovia

import app.recording2.ForegroundServiceLauncher as AiCallPipService
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.chat.video.MivoViaActivity
import com.zenderex.atmosphere.protocol.IAppInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检查网络并申请录音权限后启动 AI 视频，成功后切到主线程继续处理。
 */
internal class StartMivoViaCoroutine(
  private val activity: MivoViaActivity,
) {
  suspend fun run() {
    if (!NetworkUtils.isConnected()) {
      activity.showNetError()
      return
    }
    // Read before requesting, so the follow-up step can tell whether the permission was already
    // granted or granted just now.
    val hadPermission = activity.hasRecordPermission()
    val granted = activity.requestRecordPermission(activity)
    if (!granted) {
      // The activity closes on the UI thread after a 400 ms delay.
      ThreadUtils.runOnUiThreadDelayed({ activity.finish() }, 400L)
      return
    }
    // The scene is registered with both the service and the app interface before the video starts.
    AiCallPipService.startForScene(activity.aiCallSceneType)
    IAppInterface.getInstance().setAiCallScene(activity.aiCallSceneType)

    activity.startMivoVia(
      activity,
      activity.haveYouTriedItBefore,
    )
    activity.showSuccess()

    // The follow-up instruction step always runs on the main dispatcher.
    withContext(Dispatchers.Main) {
      MivoViaInstructionCoroutine(hadPermission, activity, null).invokeSuspend(Unit)
    }
  }
}
