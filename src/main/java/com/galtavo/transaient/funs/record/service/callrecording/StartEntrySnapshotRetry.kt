/*
 * Retries applying the entry snapshot up to ten times. It stops once the session is ready, the
 * entry flag clears or the scope is cancelled.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.entrySnapshotRetryLoop() {
    repeat(10) {
        if (!isActive) return
        if (!CallRecordingSessionManager.entryPipelineReadyForBfExtN1 || CallRecordingSessionManager.sessionReady) return
        // 重试时耳机未连接或指令不通，先多等一轮
        if (it > 0 && !IDeviceManager.get().isEarphoneConnectedAndCmdPass()) delay(2000)
        CallRecordingSessionManager.applyEntrySnapshotOnce()
        if (CallRecordingSessionManager.sessionReady) return
        // The worst case is about 38s: ten 2s waits plus nine extra ones.
        delay(2000)
    }
}
