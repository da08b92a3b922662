/*
 * Listens to StarrySky while the user's trial time is used up, then shows the trial hint. The loop
 * counts only seconds in which StarrySky reports recording. tryAndSee then runs on the main
 * dispatcher, and the listener is removed last.
 */
package app.recording2

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.report.RecordingForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun RecordingForegroundService.trialCountdown() {
    Log.e("RecordingForeground", "开始倒计时")
    StarrySky.addListener(listener)
    recorder = StarrySky.getRecordState()

    val time = ServiceHub.getUser().getTryTime()
    var backTime = 0

    // Counts the seconds actually spent recording until the trial time is used up.
    while (backTime < time) {
        delay(1000)
        // Paused seconds are not counted, so a try time of 3 with 2 paused seconds takes at least
        // 5 ticks; a try time of 0 or less skips the loop.
        if (StarrySky.isRecording()) {
            backTime++
        }
        Log.e(
            "RecordingForeground",
            "试用倒计时：${backTime}秒  $time  $recorder  ${StarrySky.getSceneType().getName()} 场景：$sceneType"
        )
    }

    // tryAndSee calls into overlay windows, so it runs on the main thread.
    withContext(Dispatchers.Main) {
        tryAndSee()
    }

    StarrySky.reRemove("RecordingForeground", listener)
}
