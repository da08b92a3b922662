/*
 * Builds callbacks for earphone data streams. The uplink handler decodes each frame to interleaved
 * 16-bit PCM when app emission is allowed. On the first non-empty frame it does one-time
 * bookkeeping, and it dispatches every non-empty frame. The progress handler forwards into a flow.
 */
package com.zenderex.atmosphere.headset

import app.instance.AppLog
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse

/**
 * 上行录音数据回调：解码为 PCM 后投递给 App；首帧到达时取消首帧超时任务并记录一次诊断日志。
 */
internal fun AudioVideoDeviceManagerV2Impl.uplinkRecordDataHandler(): (RecordDataTransResponse) -> Unit = { rsp ->
    if (allowEmitDecodedPcmToApp) {
        val pcm = pcmDispatch.decodeToInterleavedPcm16(rsp)
        // avUplinkDiagLogged keeps this block to one run, and an empty decode does not count as
        // the first frame.
        if (!avUplinkDiagLogged && pcm.isNotEmpty()) {
            firstFrameArrived = true
            firstFrameTimeoutJob?.cancel()
            firstFrameTimeoutJob = null
            avUplinkDiagLogged = true
            AppLog.i(
                "AudioVideoDeviceV2",
                "首帧 PCM 将向 App 投递 scene=$sessionRecordScene dispatch=${pcmDispatch.mode}" +
                    " reusedSpp=$lastEnterUsedReusedZhuoyiSpp pcmBytes=${pcm.size} codec=${rsp.codecType}"
            )
            // The broadcast-ready gate is notified only on this first frame, and only if the gate
            // applies.
            if (shouldApplyThfyBroadcastReadyGateLocked()) {
                onThfyFirstUplinkFrameForBroadcastGateLocked()
            }
        }
        if (pcm.isNotEmpty()) {
            pcmDispatch.emitDecodedPcmForDispatch(rsp, pcm)
        }
    }
}

/** 离线录音下载进度回调。 */
internal fun AudioVideoDeviceManagerV2Impl.melraNexDlProgressHandler(): (MelraNexDownloadProgress) -> Unit = { p ->
    melraNexDlProgress.tryEmit(p)
}
