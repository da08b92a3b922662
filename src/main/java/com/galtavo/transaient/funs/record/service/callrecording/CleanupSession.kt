/*
 * Suspends until the session manager finishes cleanup for the given end event.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal suspend fun cleanupSession(endEventType: String) {
    CallRecordingSessionManager.cleanupSessionAndAwait(endEventType)
}
