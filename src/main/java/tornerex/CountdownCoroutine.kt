/*
 * Polls once a second while the view's isSubmitting flag is set, measuring the time since
 * lastActionTime to update the elapsed-time label and to warn once about a long transcription. The
 * loop ends when isSubmitting is cleared elsewhere, or when the note reports a successful process,
 * which also clears the flag.
 */
package tornerex

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 倒计时协程 - 每秒检查转写状态
 * 此函数为 TorneRexCallbackView 的扩展函数，不单独创建协程
 */
internal suspend fun TorneRexCallbackView.startCountdown() {
    while (isSubmitting) {
        val elapsed = System.currentTimeMillis() - lastActionTime
        Log.e("TorneRex","startCountdown: $elapsed")
        // 切换到主线程处理UI操作
        if (elapsed >= shortTimeoutMs) {
            withContext(Dispatchers.Main) {
                // The page shows how long the transcription has taken so far.
                binding.usedTimeView.text = getStringRes(R.string.used_time_b9740c) + formatMillisClock(elapsed)
            }
        }

        if (elapsed >= longTimeoutMs && !isRecording) {
            // isRecording guards the timeout warning, so the debug message and toast appear once
            // rather than on every tick.
            isRecording = true
            withContext(Dispatchers.Main) {
                showDebugMessage(getStringRes(R.string.transcription_timeout_please_remove_manually_0583b3))
                showToast(getStringRes(R.string.file_too_large_may_lead_to_long_transcription_time_please_8fdd5d))
            }
        }

        // 检查转写状态
        if (this.noteInfo?.isSuccessProcess() == true) {
            isSubmitting = false
            return
        }

        delay(1000)
    }
}
