/*
 * Finishes a recording in order: RECORD_PLAY on the main thread, a configured delay, sending and
 * clearing the recognized text, then IDLE and the end event. The finally block resets the note
 * view model and unbinds the service even on failure or cancellation. Each of those two calls is
 * wrapped on its own, so a failure in one does not skip the other.
 */
package com.galtavo.transaient

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.atmosphere.protocol.VideoRecordState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.recordFinishCoroutine(impl: MivoViaOperateImpl, content: Boolean) {
    try {
        withContext(Dispatchers.Main) {
            impl.notifyRecordStatusChanged(VideoRecordState.RECORD_PLAY(content))
        }
        // 延迟发送文本时间
        val general = ServiceHub.getHttp().general().global(true).getOrNull()
        // With no fetched config, or no timeLimit in it, the delay falls back to 800 ms.
        delay(general?.timeLimit?.sendTextDelayTimeMillis ?: 800L)
        withContext(Dispatchers.Main) {
            // The recognized text is read, then cleared, then sent as the AI call message.
            val text = impl.currentRecognizedTextForSend()
            impl.setAsrContent("", false)
            StarrySky.sendAiCallMessage(text, true)
        }
        // Runs outside withContext, so this notification happens on the caller's dispatcher rather
        // than Main.
        impl.notifyRecordStatusChanged(VideoRecordState.IDLE)
        Log.i("MivoViaOperateImpl", "recordFinish:end")
        StarrySky.sendEndEvent()
    } finally {
        runCatching { StarrySky.resetNoteInfoVm() }
        runCatching { StarrySky.unBindService() }
    }
}
