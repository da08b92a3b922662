/*
 * Handles a streamed interpretation result in the call-translation scene under starrySkyMutex.
 * welnoVelProcessor writes the data into the note and longTime is refreshed from the binder's
 * record time. When ws text is allowed and the taskId matches, the display texts are rebuilt from
 * all stored note details rather than from this packet alone. They are attached to vm, and two
 * states are sent to observers. Exceptions are printed and not rethrown.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils
import kotlinx.coroutines.sync.withLock

/**
 * 通话翻译同传结果处理
 * 使用 Mutex 保证并发安全，处理异常已捕获
 */
suspend fun OnlineDataProxy.onWelnoVelInterpretationResult(vm: StreamSpeechResultBeanVm) {
    starrySkyMutex.withLock {
        try {
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()

            // If noteVm is null, the !! throws and the catch drops the packet. In that case
            // longTime is not updated and no state is sent.
            welnoVelProcessor.process(vm, starryDataConfig.noteVm!!)
            val longTime = binder().currentRecordTimeMs.toString()
            // 这里只需要计算一波时长
            starryDataConfig.noteVm?.noteInfo?.longTime = longTime

            if (isWelnoVelWsTextAllowed()) {
                val recvTaskId = vm.mData.taskId
                // As in the call-recording path, the first non-empty taskId is adopted only when
                // none is set yet. Later packets with another id are only logged.
                if (translateTaskId.isEmpty() && !recvTaskId.isNullOrEmpty()) {
                    translateTaskId = recvTaskId
                    Log.i(
                        "StarrySky",
                        "thfy adopt translateTaskId from first interpretation recv=${translateTaskId.take(8)}"
                    )
                }
                if (!TextUtils.equals(vm.mData.taskId, translateTaskId)) {
                    Log.e(
                        "StarrySky",
                        "welnoVel taskId mismatch recv=${vm.mData.taskId} local=$translateTaskId scene=${starryDataConfig.mSceneType} recordState=${binder().recordState} externalActive=$externalAudioStreamActive gateOpened=$externalAudioGateOpened"
                    )
                } else {
                    // 用库内详情拼出原文与译文
                    val partialHistory =
                        starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails.orEmpty()
                    // Each stored detail gives one segment. For the source text, details is joined
                    // with tempDetails; for the translation, translation is joined with
                    // emotionContent, in both cases through concatAvoidingDuplicate. An empty note
                    // gives empty lists.
                    val contents =
                        partialHistory.map { AudioTextUtils.concatAvoidingDuplicate(it.details, it.tempDetails) }
                    val translations =
                        partialHistory.map { AudioTextUtils.concatAvoidingDuplicate(it.translation, it.emotionContent) }
                    // The short fields and the Full fields come from the same segment lists. They
                    // differ only in the first argument to joinSegments: 30 for the short fields
                    // and Int.MAX_VALUE for the Full ones.
                    vm.tscyContentResult = AudioTextUtils.joinSegments(30, contents)
                    vm.tscyTranResult = AudioTextUtils.joinSegments(30, translations)
                    vm.tscyContentResultFull = AudioTextUtils.joinSegments(Int.MAX_VALUE, contents)
                    vm.tscyTranResultFull = AudioTextUtils.joinSegments(Int.MAX_VALUE, translations)
                    // The stream result carries the texts set above and is sent before the general
                    // welnoVelResult.
                    binder().notifyState(StarrySkyState.WelnoVelStreamResult(vm))
                    binder().notifyState(StarrySkyState.welnoVelResult)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
