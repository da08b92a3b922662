/*
 * Calls the service's reportEndIfNeeded from within a suspend function, for coroutine callers.
 */
package app.recording2

import com.galtavo.transaient.funs.report.RecordingForegroundService

/**
 * 在协程中调用录音服务的上报逻辑
 */
suspend fun startRecordingReport(service: RecordingForegroundService) {
    RecordingForegroundService.reportEndIfNeeded(service)
}
