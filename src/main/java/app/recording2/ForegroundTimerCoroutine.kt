package app.recording2

import com.galtavo.transaient.funs.report.RecordingForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun RecordingForegroundService.foregroundTimer(scope: CoroutineScope) {
    var time = 0

    // Waits one report period, then reports a mid-recording event if allowed.
    val reportFrequency = getReportFrequency()
    // Because of <=, a frequency of 5000 exits at 6000 ms, one second past the period.
    while (scope.isActive && time <= reportFrequency) {
        delay(1000)
        time += 1000
    }

    if (isReportAllowed()) {
        reportStartEvent("mid")
    }
}
