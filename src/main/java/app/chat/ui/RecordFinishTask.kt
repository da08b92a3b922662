/*
 * Waits after a recording ends for speech recognition to settle, then either sends the recognized
 * text or reports that nothing was sent. run polls languageInputView's recognizedText,
 * lastResultTime and sentenceReady every 50 ms for up to 8 seconds. If the recognizer flags a
 * finished sentence, or if the text has been quiet for 500 ms once 6 seconds have passed, the text
 * is sent after a configured delay. Otherwise RecordFinishCoroutine runs. Recording is stopped on
 * both paths, and the finally block clears the shared flags and runs VoiceProcessingStopCoroutine
 * on the main thread.
 */
package app.chat.ui

import android.text.TextUtils
import com.galtavo.entity.general.GlobalBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 录音结束后等待识别结果稳定, 再决定是否发送识别出的文本
 */
class RecordFinishTask(
    // 被封装的局部变量
    private val languageInputView: AiChatLanguageInputView
) {

    suspend fun run() {
        try {
            // 识别文本开始保持安静的时间
            var silenceCheckTime = 0L
            // 录音开始时间
            val recordStartTime = System.currentTimeMillis()
            // 最大等待时间
            val maxWaitTime = recordStartTime + 8000
            val minGraceMs = 500L

            // All times count from when run starts. Example: the last result arrives at 5,800 ms,
            // the quiet check passes at 6,300 ms, and 6,300 is at least 6,000, so the loop breaks
            // with silenceCheckTime set.
            while (System.currentTimeMillis() < maxWaitTime && !languageInputView.sentenceReady) {
                val nowTime = System.currentTimeMillis()

                // 安静判定
                val hasText = languageInputView.recognizedText.isNotEmpty()
                val quietEnough = hasText && (nowTime - languageInputView.lastResultTime >= minGraceMs)

                if (quietEnough) {
                    // silenceCheckTime holds the start of the current quiet stretch and drops back
                    // to 0 whenever a new result or empty text breaks it.
                    if (silenceCheckTime == 0L) {
                        silenceCheckTime = nowTime
                    }

                    // 最小录音时间检验
                    if (nowTime - recordStartTime >= 6000) {
                        break
                    }
                } else {
                    // 如果没有满足静默条件的结果，重设静默开始时间
                    silenceCheckTime = 0L
                }
                delay(50)
            }

            // 句尾ASR以及稳定结果判定
            val isReady = languageInputView.sentenceReady
            // If the loop ended on the 8 s timeout during a poll that was not quiet,
            // silenceCheckTime is 0 and the text is not treated as stable.
            val isStable = !isReady && languageInputView.recognizedText.isNotEmpty() &&
                    silenceCheckTime > 0L && System.currentTimeMillis() - recordStartTime >= 6000

            // This single snapshot is both checked and sent, so results that arrive during the
            // delay below are not included.
            val currentText = languageInputView.recognizedText

            if (!TextUtils.isEmpty(currentText) && (isReady || isStable)) {
                withContext(Dispatchers.Main) { RecordStartCoroutine(languageInputView, null).invokeSuspend(Unit) }

                // 读取发送延迟配置
                val globalInfo: GlobalBean? = ServiceHub.getHttp().general().global(true).getOrNull()
                // 800 ms is used when the config call yields null or has no delay value.
                val timeMillis = globalInfo?.timeLimit?.sendTextDelayTimeMillis ?: 800L

                Log.e("AiChatLanguage", "\u5ef6\u8fdf\u53d1\u9001\u65f6\u95f4: " + timeMillis)

                delay(timeMillis)

                // 停止录音
                StarrySky.stopRecording()
                StarrySky.resetNoteInfoVm()

                withContext(Dispatchers.Main) { RecordEndCoroutine(languageInputView, currentText, null).invokeSuspend(Unit) }

                Log.e(
                    "AiChatLanguage",
                    "recordFinish:end postReleaseFinal=${languageInputView.sentenceReady} stableFallback=$isStable textLen=${currentText.length}"
                )
            } else {
                withContext(Dispatchers.Main) { RecordFinishCoroutine(isReady, isStable, currentText, languageInputView, null).invokeSuspend(Unit) }

                // 停止录音
                StarrySky.stopRecording()
                StarrySky.resetNoteInfoVm()
            }
        } finally {
            // 重置状态
            languageInputView.awaitingPostRelease = false
            // If sentenceReady stayed true, the next run's loop would end on its first check.
            languageInputView.sentenceReady = false

            // 通知更新
            withContext(Dispatchers.Main) { VoiceProcessingStopCoroutine(languageInputView, null).invokeSuspend(Unit) }
        }
    }
}
