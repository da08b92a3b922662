/*
 * Applies one ASR websocket result to the proxy's shared note state and forwards it as a state
 * notification. update() fills the result's content and its speaker/time header and stamps the
 * note's recording time. It then checks the packet's task id against the proxy's translateTaskId:
 * it adopts a server id, lets an empty id through in the AiLyzx cases, or drops the packet.
 * Packets that pass are routed by scene to one of three state types.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import app.insets.TimeSizeFormatKt.formatSecondsClock
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneFamily
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St

internal class AsrNextUpdater(
    private val proxy: OnlineDataProxy,
    private val st: St?,
    private val result: AsrResultBeanVm,
) {
    suspend fun update() {
        // RecordingTranscription shows the incoming sentence. Other scenes read details from
        // the first stored detail. Either case falls back to an empty string.
        val content =
            if (proxy.starryDataConfig.mSceneType is SceneType.RecordingTranscription) st?.sentence ?: ""
            else (proxy.starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.getOrNull(0))?.details
                ?: ""

        // A title is built only for RecordingTranscription, from the last detail with non-empty
        // text. For example, speaker "A" with startTime 65 gives "A " plus formatSecondsClock(65)
        // plus a newline. With no speaker, it is just the clock and a newline. With neither, it is
        // an empty string.
        val title =
            if (proxy.starryDataConfig.mSceneType is SceneType.RecordingTranscription) {
                run {
                    val builder = StringBuilder()
                    val prevVideoDetail = proxy.starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.lastOrNull { !TextUtils.isEmpty(it.details) }
                    val speaker = !TextUtils.isEmpty(prevVideoDetail?.speaker)
                    if (speaker) {
                        builder.append(prevVideoDetail?.speaker)
                    }
                    if ((prevVideoDetail?.startTime ?: 0L) > 0L) {
                        if (speaker) {
                            builder.append(" ")
                            builder.append(formatSecondsClock(prevVideoDetail?.startTime?.toInt() ?: 0))
                            builder.append("\n")
                        } else {
                            builder.append(formatSecondsClock(prevVideoDetail?.startTime?.toInt() ?: 0))
                            builder.append("\n")
                        }
                    }
                    builder.toString()
                }
            } else ""
        result.titleNameAndTime = title
        result.content = content

        // The note's time is set before the task-id check, so a packet dropped below has still
        // updated it.
        proxy.starryDataConfig.noteVm?.noteInfo?.longTime =
            proxy.binder().currentRecordTimeMs.toString()

        val serverTaskId: String = result.mData.taskId.orEmpty()
        if (!TextUtils.equals(serverTaskId, proxy.translateTaskId)) {
            val sceneType = proxy.starryDataConfig.mSceneType
            // An empty server id from an AiLyzx packet or scene is let through, and
            // translateTaskId stays unchanged.
            val sceneMismatchRecovery = serverTaskId.isEmpty() &&
                (proxy.isAiLyzxAsrPacket(result.mData.scene) ||
                    sceneType is SceneType.AiLyzx)
            val serverSessionAdopt = serverTaskId.isNotEmpty() &&
                proxy.shouldAdoptAiLyzxAsrTaskId(result.mData.scene)
            // A non-empty id that the proxy accepts replaces the local id, and lyzxAiProcessor is
            // cleared before the new session's results are processed.
            if (serverSessionAdopt) {
                proxy.translateTaskId = serverTaskId
                proxy.lyzxAiProcessor?.clear()
                Log.i(
                    "StarrySky",
                    "onAsrNext adopt translateTaskId from server ASR session recv=${
                        proxy.translateTaskId.take(8)
                    } scene=$sceneType",
                )
            } else if (!sceneMismatchRecovery) {
                // taskId 与本地不一致时丢弃该结果
                Log.e(
                    "StarrySky",
                    "onAsrNext taskId mismatch recv=$serverTaskId local=${proxy.translateTaskId} scene=$sceneType " +
                        "recordState=${proxy.binder().recordState} externalActive=${proxy.externalAudioStreamActive} " +
                        "gateOpened=${proxy.externalAudioGateOpened} packetId=${proxy.packetId} lastSceneType=${proxy.lastSceneType}",
                )
                return
            }
        }
        when {
            // CallRecording is checked first, then the AI call family unless the packet is AiLyzx.
            // Everything else is reported as a Lyzx result. The flag passed on is true when the
            // sentence is not partial.
            proxy.starryDataConfig.mSceneType is SceneType.CallRecording ->
                proxy.binder().notifyState(
                    StarrySkyState.CallRecordingResult(result, !st!!.isPartial),
                )
            proxy.starryDataConfig.mSceneType.isAiCallSceneFamily() &&
                !proxy.isAiLyzxAsrPacket(result.mData.scene) ->
                proxy.binder().notifyState(
                    StarrySkyState.AsrAiCallResult(result, !st!!.isPartial),
                )
            else ->
                proxy.binder().notifyState(
                    StarrySkyState.AsrLyzxResult(result, !st!!.isPartial),
                )
        }
    }
}
