/*
 * Runs the call-recording entry steps after awaiting the backend connection. If the connection
 * fails, the session is cleaned up and none of the later steps run.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.coroutineScope

internal suspend fun entryPipelineIfNeeded() {
    if (!coroutineScope { prepareSuccess() }) {
        Log.e("CallRecordingSessionMgr", "prepare failed: cleanup")
        CallRecordingSessionManager.cleanupSession("destroy")
        return
    }
    // The snapshot retry loop and the phone-end monitor loop both read this flag, so it is set
    // before the steps that follow.
    CallRecordingSessionManager.entryPipelineReadyForBfExtN1 = true
    CallRecordingSessionManager.maybeLaunchPendingUiIfForeground()
    CallRecordingSessionManager.startEntrySnapshotRetry()
    CallRecordingSessionManager.registerBfExtForeverIfNeeded()
    CallRecordingSessionManager.startSystemPhoneEndMonitor()
    // With the debug capture stub, the session is marked ready here whether or not recording was
    // actually started.
    if (IDeviceManager.get().isDebugV2CaptureStub) {
        if (CallRecordingSessionManager.shouldAutoStartRecordingForCallState()) {
            Log.d("CallRecordingSessionMgr", "applyDebugStub: startRecording")
            StarrySky.startRecording()
        }
        CallRecordingSessionManager.markSessionReady("debug_stub")
    }
}
