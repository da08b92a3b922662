/*
 * Immutable snapshot of a call-recording session: readiness, recorder state, elapsed time, pause
 * and pipeline flags, caller, notice flag, cached transcript count and an optional entry error.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.recorder.RecorderState

data class CallRecordingSessionSnapshot(
    val sessionReady: Boolean,
    val recordState: RecorderState,
    val latestElapsedMs: Long,
    val isPaused: Boolean,
    val entryPipelineRunning: Boolean,
    val from: String?,
    val noticeUi: Boolean,
    val cachedTranscriptCount: Int,
    val entryErrorResId: Int? = null,
    val entryErrorVersion: Long = 0L,
)
