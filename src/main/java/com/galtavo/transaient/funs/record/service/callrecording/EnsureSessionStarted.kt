/*
 * Hands off to the manager, which runs its entry pipeline only when needed.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal suspend fun ensureSessionStarted() {
    CallRecordingSessionManager.runEntryPipelineIfNeeded()
}
