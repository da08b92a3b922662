/*
 * The steps run in a fixed order on the activity: it enters the ready state and applies cached TTS
 * settings before the switch and container change.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import app.insets.showView

/**
 * 标记会话就绪，关闭语言切换，显示主内容，并同步暂停/继续按钮的可用状态。
 */
internal class AudioVideoSessionReadyCoroutine(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
            activity.markAvSessionReady()
            activity.applyAvTranslationTtsByCache()
            activity.setLanguageSwitchEnabled(false)
            activity.binding.activityAvTranslationContainer.showView()
            activity.syncAvPauseResumeInteractionEnabled()
    }
}
