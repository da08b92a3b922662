/*
 * Initialises StarrySky for the ElneZo scene with a callback bound to impl and registers impl as
 * its listener. It starts recording only when impl reports IDLE.
 */
package com.galtavo.transaient

import callback.RecordInitCallback
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.atmosphere.protocol.RecordStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.UUID

internal class InitRecordingLambda(
    private val impl: AiElneZoOperateImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("InstructionService", "recordInit1")
        StarrySky.init(null, SceneType.ElneZo, RecordInitCallback(impl, 10))
        Log.d("InstructionService", "recordInit2")
        StarrySky.addListener(impl)
        if (impl.currentStatus == RecordStatus.IDLE) {
            // The start is skipped if the scope was cancelled during setup, and each start passes
            // a fresh random UUID string.
            if (scope.isActive) {
                Log.d("InstructionService", "recordInit3")
                StarrySky.startRecording(UUID.randomUUID().toString())
            }
        } else {
            Log.d("InstructionService", "recordInit4 currentStatus=" + impl.currentStatus)
        }
    }
}
