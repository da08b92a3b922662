/*
 * Maps the current recording scene to an earphone app state sent through the host's sendScope. For
 * transcription, translation and interpretation scenes, it also sets whether the AI service needs
 * line breaks, based on the cab ROM command version.
 */
package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky

class SceneAppStateUpdater(private val host: TranslationResultHandler) {
    suspend fun update() {

        val cmdVersion = host.listener.getCabRom()
        // The flag is reset first, so AI dialog, flash and unmatched scenes always leave it false.
        host.aiService.isNeedLineBreak = false

        // 根据当前场景设置耳机状态
        val currentSceneType = StarrySky.getSceneType()
        // Scenes not listed send no app state.
        when (currentSceneType) {

            SceneType.AiDH,
            SceneType.AiDDH -> {
                // AI 对话
                host.sendScope(AppStateValue.AI_DIALOG)
            }

            SceneType.ElneZo -> {
                // 闪记
                host.sendScope(AppStateValue.FLASH)
            }

            // Line breaks are needed for versions below 182 other than 0 and 1. For example, 150
            // gives true, while 182, 0 and 1 give false.
            SceneType.OfflineTranscription,
            SceneType.RecordingTranscription -> {
                // 语音转文字
                host.aiService.isNeedLineBreak = cmdVersion < 182 && cmdVersion != 0 && cmdVersion != 1
                host.sendScope(AppStateValue.AUDIO_TRANSCRIPTION)
            }

            // This has the same rule with a lower cutoff: 169 gives true and 170 gives false.
            SceneType.PhoneticTranslation -> {
                // 语音翻译
                host.aiService.isNeedLineBreak = cmdVersion < 170 && cmdVersion != 0 && cmdVersion != 1
                host.sendScope(AppStateValue.VOICE_TRANSLATION)
            }

            // Interpretation uses the 182 cutoff, like transcription.
            SceneType.SimultaneousInterpretation -> {
                // 同声传译
                host.aiService.isNeedLineBreak = cmdVersion < 182 && cmdVersion != 0 && cmdVersion != 1
                host.sendScope(AppStateValue.INTERPRETATION)
            }

            else -> {}
        }

    }
}
