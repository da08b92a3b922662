/*
 * Counts recording seconds once a second while the recording client reports recording. It then
 * either posts one user-rights event and returns, or stops recording and posts another event whose
 * callback stops the foreground service.
 */
package app.recording2

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.report.RecordingForegroundService
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.event.GlobalEvent
import kotlinx.coroutines.delay

/**
 * 倒计时检查协程
 * 录音进行时逐秒计数，达到最大值后自动结束录音
 */
suspend fun countdownRecording(remainingDuration: Int, maxDuration: Int, service: RecordingForegroundService) {
    var currentRemaining = remainingDuration
    var elapsedTime = 0

    while (currentRemaining > 0 && elapsedTime < maxDuration) {
        // Seconds when nothing is recording use up no budget, but the loop keeps waiting.
        if (StarrySky.isRecording()) {
            currentRemaining--
            elapsedTime++

            if (ProviderApplicationInfo.isOutLog()) {
                Log.i("RecordingForeground", "4.倒计时  剩余可用=$currentRemaining  最大值=$maxDuration  当前计数=$elapsedTime")
            }
        }

        if (elapsedTime > maxDuration) {
            break
        }

        delay(1000)
    }

    // Example: remaining 5 and max 10 end the loop with elapsed 5, so the early event is posted.
    // Remaining 20 and max 10 reach elapsed 10, so recording is stopped.
    if (elapsedTime < maxDuration) {
        // 未达到最大值，发送用户权益事件后结束
        GlobalEvent.postUserRightsEvent(41101) {
        }
        return
    }

    // 达到最大时长，自动结束录音
    StarrySky.stopRecording()

    delay(1000)
    // 发送用户权益事件
    GlobalEvent.postUserRightsEvent(39999) {
        // Stopping the service happens only in the callback for the full-duration case.
        service.stopSelf()
    }
}
