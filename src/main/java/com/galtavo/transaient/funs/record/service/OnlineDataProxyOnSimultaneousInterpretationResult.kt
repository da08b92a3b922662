/*
 * Processes one streaming simultaneous-interpretation result under starrySkyMutex. The tscy
 * processor folds the result into the note, and the note rows are rendered into short and full
 * content and translation strings. Those strings are attached to the result, which is published as
 * a yspfy or tscy state. Publishing is skipped when interpretation text is not allowed or when the
 * result's task id differs from translateTaskId, but the note is still updated and stamped in
 * those cases. Any exception inside the block is printed and swallowed.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils
import kotlinx.coroutines.sync.withLock

internal suspend fun OnlineDataProxy.onSimultaneousInterpretationResult(vm: StreamSpeechResultBeanVm) {
    starrySkyMutex.withLock {
        try {
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()
            // If noteVm is null, the !! throws, the catch below swallows the exception, and
            // nothing is published.
            tscyProcessor?.process(vm, starryDataConfig.noteVm!!)
            val list = starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails ?: emptyList()
            val contentSegments =
                mapTscyStreamDisplaySegments(list) { row ->
                    AudioTextUtils.concatAvoidingDuplicate(row.details, row.tempDetails)
                }
            val tranSegments = mapTscyStreamDisplaySegments(list) { row -> row.translation.orEmpty() }
            // Each text is joined twice: once with a limit of 30 and once uncapped through
            // Int.MAX_VALUE. This way both renderings travel with the result.
            val contentResult = AudioTextUtils.joinSegments(30, contentSegments)
            val contentResultFull = AudioTextUtils.joinSegments(Int.MAX_VALUE, contentSegments)
            val tranResult = AudioTextUtils.joinSegments(30, tranSegments)
            val tranResultFull = AudioTextUtils.joinSegments(Int.MAX_VALUE, tranSegments)
            val longTime = binder().currentRecordTimeMs.toString()
            // The record time is written before the gate checks, so the note is stamped even when
            // the result is dropped afterwards.
            starryDataConfig.noteVm?.noteInfo?.longTime = longTime
            if (!isSimultaneousInterpretationWsTextAllowed(false)) {
                Log.e(
                    "StarrySky",
                    "submitRecordAudioBytes3: 录音未开始 scene=${starryDataConfig.mSceneType} taskIdEmpty=${translateTaskId.isEmpty()} externalActive=$externalAudioStreamActive",
                )
                return
            }

            val recvTaskId = vm.mData.taskId
            val isYspfy = starryDataConfig.mSceneType == SceneType.AudioVideoTranslation
            // In the AudioVideoTranslation scene, a non-empty incoming task id is adopted when the
            // local id is empty or different. The equality check below then passes for it.
            if (isYspfy && !recvTaskId.isNullOrEmpty()) {
                if (translateTaskId.isEmpty()) {
                    setTranslateTaskId(recvTaskId)
                    Log.i("StarrySky", "yspfy adopt translateTaskId from first interpretation recv=${translateTaskId.take(8)}")
                } else if (!TextUtils.equals(recvTaskId, translateTaskId)) {
                    Log.w(
                        "StarrySky",
                        "yspfy adopt translateTaskId on mismatch recv=$recvTaskId local=$translateTaskId",
                    )
                    setTranslateTaskId(recvTaskId)
                }
            }

            // In other scenes, or when the received id is null or empty, a mismatch with the local
            // id drops the result here.
            if (!TextUtils.equals(vm.mData.taskId, translateTaskId)) {
                Log.e(
                    "StarrySky",
                    "simultaneous taskId mismatch recv=${vm.mData.taskId} local=$translateTaskId " +
                        "scene=${starryDataConfig.mSceneType} recordState=${binder().recordState} " +
                        "externalActive=$externalAudioStreamActive gateOpened=$externalAudioGateOpened",
                )
                return
            }

            vm.tscyContentResult = contentResult
            vm.tscyTranResult = tranResult
            vm.tscyContentResultFull = contentResultFull
            vm.tscyTranResultFull = tranResultFull
            if (starryDataConfig.mSceneType == SceneType.AudioVideoTranslation) {
                binder().notifyState(StarrySkyState.yspfyResult(vm))
            } else {
                binder().notifyState(StarrySkyState.tscyResult(vm))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
