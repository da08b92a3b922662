/*
 * Takes one speech-recognition packet under starrySkyMutex. It fills in missing source languages,
 * may adopt the packet's taskId as translateTaskId, and routes the data to a processor chosen by
 * the current scene type. Processors other than callRecordingProcessor are created on first use
 * and kept on the proxy, so later packets reuse their state. The UI update runs on the main
 * dispatcher while the lock is still held. Exceptions inside the try are logged, not rethrown.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneFamily
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.processor.online.LyzxAiProcessor
import com.galtavo.transaient.funs.record.service.processor.online.LyzxProcessor
import com.galtavo.transaient.funs.record.service.processor.online.LyzxSpokespersonProcessor
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 语音识别处理
 * 将识别结果按场景分发给对应处理器，使用 Mutex 保证并发安全，处理异常已捕获
 */
suspend fun OnlineDataProxy.onAsrNext(vm: AsrResultBeanVm, st: St) {
    starrySkyMutex.withLock {
        // 为尚未设置源语言的详情补充当前源语言
        starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.forEach {
            // Only details whose sourceLanguage is null get the current origin language; details
            // that already have one keep it.
            if (it.sourceLanguage == null) it.sourceLanguage = starryDataConfig.mCurrentOriginLanguageBean
        }
        try {
            val taskId = vm.mData.taskId.orEmpty()
            val type = starryDataConfig.mSceneType
            // A non-empty taskId that differs from the current one replaces translateTaskId only
            // if shouldAdoptAiLyzxAsrTaskId accepts the packet's scene. Clearing lyzxAiProcessor
            // then drops state built for the earlier task. An empty or unchanged id leaves both
            // alone.
            if (taskId.isNotEmpty() && !TextUtils.equals(taskId, translateTaskId)
                && shouldAdoptAiLyzxAsrTaskId(vm.mData.scene)
            ) {
                translateTaskId = taskId
                lyzxAiProcessor?.clear()
                Log.i(
                    "StarrySky",
                    "onAsrNext adopt translateTaskId (pre-merge) recv=${translateTaskId.take(8)} scene=$type"
                )
            }
            when (val sceneType = starryDataConfig.mSceneType) {
                is SceneType.CallRecording -> {
                    callRecordingProcessor.process(vm.mData, st, starryDataConfig.noteVm!!)
                }
                is SceneType.RecordingTranscription -> {
                    if (lyzxSpokespersonProcessor == null) lyzxSpokespersonProcessor =
                        LyzxSpokespersonProcessor(starryDataConfig)
                    lyzxSpokespersonProcessor?.process(vm.mData, st, starryDataConfig.noteVm!!)
                }
                // 同声传译、AI 通话类场景、AI 绿洲场景及 AI 绿洲识别包走 AI 处理器，其余走 lyzx 处理器
                else -> {
                    // The lyzx processor is used only when all four AI checks fail. The last check
                    // looks at the packet's own scene, so an AI packet goes to lyzxAiProcessor
                    // even under a non-AI scene type.
                    if (sceneType !is SceneType.PhoneticTranslation && !sceneType.isAiCallSceneFamily()
                        && sceneType !is SceneType.AiLyzx && !isAiLyzxAsrPacket(vm.mData.scene)
                    ) {
                        if (lyzxProcessor == null) lyzxProcessor = LyzxProcessor(starryDataConfig)
                        // The flag passed is the inverse of st.isPartial, so it is true for a
                        // final result.
                        lyzxProcessor?.process(vm.mData, !st.isPartial, starryDataConfig.noteVm!!)
                    } else {
                        if (lyzxAiProcessor == null) lyzxAiProcessor =
                            LyzxAiProcessor(starryDataConfig)
                        lyzxAiProcessor?.process(vm.mData, !st.isPartial, starryDataConfig.noteVm!!)
                    }
                }
            }

            // Because this runs inside withLock, the mutex stays held until AsrNextUpdater
            // finishes. The next packet is not processed before this packet's UI update.
            withContext(Dispatchers.Main) {
                AsrNextUpdater(this@onAsrNext, st, vm).update()
            }
        } catch (e: Exception) {
            Log.e("StarrySky", "语音识别处理失败", e)
        }
    }
}
