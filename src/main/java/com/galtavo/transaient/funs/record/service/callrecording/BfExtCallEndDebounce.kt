/*
 * Passes an end reason string straight to the session manager's end handler.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal val notifyEndCallListener: (String) -> Unit = { reason ->
    CallRecordingSessionManager.handleCallRecordingSessionEnd(reason)
}
