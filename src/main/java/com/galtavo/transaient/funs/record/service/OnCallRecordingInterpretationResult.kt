/*
 * Handles a streamed interpretation result in the call-recording scene under starrySkyMutex.
 * callRecordingProcessor first writes the data into the note, and the note's longTime is refreshed
 * from the binder's current record time. When ws text is allowed, the result goes to observers as
 * a CallRecordingResult. Exceptions are printed and not rethrown.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import kotlinx.coroutines.sync.withLock

/**
 * 通话录音同传结果处理
 * 使用 Mutex 保证并发安全，处理异常已捕获
 */
suspend fun OnlineDataProxy.onCallRecordingInterpretationResult(vm: StreamSpeechResultBeanVm) {
    starrySkyMutex.withLock {
        try {
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()

            // If noteVm is null, the !! throws here. The catch below handles it, and the packet is
            // dropped before longTime or any state is updated.
            callRecordingProcessor.process(vm, starryDataConfig.noteVm!!)
            // 这里只需要计算一波时长
            starryDataConfig.noteVm?.noteInfo?.longTime =
                binder().currentRecordTimeMs.toString()

            if (isCallRecordingWsTextAllowed()) {
                // taskId 与本地 translateTaskId 匹配时才展示
                val recvTaskId = vm.mData.taskId
                // The first non-empty taskId is adopted only while translateTaskId is empty. After
                // that, a packet with a different id is logged as a mismatch and not sent on.
                if (translateTaskId.isEmpty() && !recvTaskId.isNullOrEmpty()) {
                    translateTaskId = recvTaskId
                    Log.i(
                        "StarrySky",
                        "thly adopt translateTaskId from first interpretation recv=${translateTaskId.take(8)}"
                    )
                }
                if (!TextUtils.equals(vm.mData.taskId, translateTaskId)) {
                    Log.e(
                        "StarrySky",
                        "callRecording taskId mismatch recv=${vm.mData.taskId} local=$translateTaskId scene=${starryDataConfig.mSceneType} recordState=${binder().recordState} externalActive=$externalAudioStreamActive gateOpened=$externalAudioGateOpened"
                    )
                } else {
                    // A missing result counts as partial, so the final flag sent is true only when
                    // partial is explicitly false.
                    val partial = vm.mData.result?.partial ?: true
                    binder().notifyState(
                        StarrySkyState.CallRecordingResult(callRecordingProcessor.toAsrResultBeanVm(vm), !partial)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
