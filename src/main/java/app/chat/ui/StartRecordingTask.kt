/*
 * Asks for record permission, then resets and initializes the StarrySky recorder with the input
 * view as its listener, sets the origin language and starts recording.
 */
package app.chat.ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView

/**
 * 申请录音权限后初始化并开始录音
 */
class StartRecordingTask(
    // 被封装的局部变量
    private val inputView: AiChatLanguageInputView,
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner
) {

    suspend fun run() {
        // If permission is refused, run logs and returns before any recorder call, so nothing is
        // reset or started.
        val hasPermission = inputView.recordStateHolder.requestRecordPermission(activity)
        if (!hasPermission) {
            Log.e("AiChatLanguage", "\u5f55\u97f3\u6743\u9650\u672a\u83b7\u53d6 ")
            return
        }
        // 重置录音状态
        StarrySky.resetNoteInfoVm()
        val sceneType = SceneType.AiLyzx
        // The lambda sets inputView as the listener on the object that init passes in.
        StarrySky.init(lifecycleOwner, sceneType) { it.listener = inputView }
        val originalLang: LanguageBean = AtmosphereConstant.Currency.defaultLanguage
        // The origin language comes from AiModelDefaults.currentLanguage.
        StarrySky.setOriginLanguageBean(AiModelDefaults.currentLanguage)
        StarrySky.startRecording()
        // The start time is stamped only after startRecording returns.
        inputView.recordStartTime = System.currentTimeMillis()
    }
}
