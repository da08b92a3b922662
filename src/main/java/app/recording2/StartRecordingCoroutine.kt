/*
 * Reports a "start" event through reportStartEvent and does nothing more.
 */
package app.recording2

import com.galtavo.transaient.funs.report.RecordingForegroundService

internal suspend fun RecordingForegroundService.startRecording() {
    reportStartEvent("start")
}
