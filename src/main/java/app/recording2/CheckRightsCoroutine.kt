/*
 * Reports the rights and starts, by delegating to reportRightsAndStart.
 */
package app.recording2

import com.galtavo.transaient.funs.report.RecordingForegroundService

internal suspend fun RecordingForegroundService.checkRights() {
    reportRightsAndStart()
}
