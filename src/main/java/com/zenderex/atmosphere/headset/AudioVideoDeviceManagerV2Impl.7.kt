package com.zenderex.atmosphere.headset

import app.instance.AppLog
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.thfy.ThfyWelnoVelSessionStartPcm
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import report.reportRecCmdStepFailure
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.StopRecordResult
import wuqi.tool.android.sdk.WuQiDeviceSession

// This excerpt shows part of AudioVideoDeviceManagerV2Impl: the stop sequence that tears down
// headset playback, record capture and the Zhuoyi SPP link, and then resets the session state.
//
// Members used here, declared in other parts:
// private fun abortAfterPlayStopControlTransportNotReady()
// private fun abortAfterZhuoyiStopRecordTransportNotReady()
// private fun cancelThfyBroadcastGateDelayWakeLocked()
// suspend fun closeHeadsetTtsPlaySessions(playHandlerOverride: AudioPlayHandler?, flushTailYspfy: Boolean, flushTailThfy: Boolean): Boolean
// private fun isZhuoyiStopRecordTransportNotReady(result: StopRecordResult?): Boolean
// private fun looksLikeIdleRecordingPipelineSansSppTeardown(disconnectSpp: Boolean): Boolean
// private fun recCmdBizLabel(scene: RecordScene): String
// private fun releaseZhuoyiRecordApiAndDisconnectSppIfNeeded(z: Boolean, s: String)
// suspend fun tryRestoreHeadsetAppStateToNormal(reason: String)
// private suspend fun tryReviveZhuoyiSppTransportLocked(api: RecordApi): Boolean
// private fun unregisterAvEventBridge()
class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    @Volatile
    internal var avUplinkDiagLogged: Boolean = false

    @Volatile
    internal var firstFrameArrived: Boolean = false

    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    @Volatile
    private var negotiatedCapturePcmFormat: CapturePcmFormat? = null

    @Volatile
    internal var playAudioHandler: AudioPlayHandler? = null

    @Volatile
    private var recordApi: RecordApi? = null

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    /** 应用主动收口（[stopInternal]）期间为 true。 */
    @Volatile
    private var releasingByApp: Boolean = false

    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    internal val pcmDispatch: AvPcmDispatch

    val headsetTts: AvHeadsetTtsDownlinkController

    @Volatile
    internal var sessionRecordScene: RecordScene = RecordScene.AUDIO_VIDEO

    @Volatile
    internal var recordingCaptureState: RecordingCaptureState = RecordingCaptureState.IDLE

    /**
     * 停止录制并收口：关闭耳机 TTS 播放、复位采集状态、StopRecord（必要时重试一次）、
     * 释放 [RecordApi]，按 [disconnectSpp] 与 StopRecord 结果决定是否断开 SPP。
     */
    internal suspend fun stopInternal(disconnectSpp: Boolean = false, callerReason: String = "unspecified") {
        if (callerReason == "exit_mode(user_or_host)" && looksLikeIdleRecordingPipelineSansSppTeardown(disconnectSpp)) {
            return
        }
        AppLog.info("AudioVideoDeviceV2", "stopInternal begin reason=$callerReason disconnectSpp=$disconnectSpp")
        releasingByApp = true
        ThfyWelnoVelSessionStartPcm.onStopWelnoVelSession()
        headsetTts.resetStreamEndCoordinator()
        // Snapshot taken before the field is nulled below, so closing uses the handler that was
        // active.
        val playAudioHandler = this.playAudioHandler
        allowEmitDecodedPcmToApp = false
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        // One flag is passed for both tail flushes, and it is true only if the handler can still
        // write.
        val flushTail = playAudioHandler != null &&
            playAudioHandler.transportReady &&
            playAudioHandler.writeDelegate != null

        // false：StopControl 通道未就绪，跳过 StopRecord
        val playStopControlReady = try {
            // The 200 ms pause runs only after a successful close. A false result skips StopRecord
            // further down. An exception still counts as ready, so StopRecord proceeds.
            if (closeHeadsetTtsPlaySessions(playAudioHandler, flushTail, flushTail)) {
                delay(200L)
                true
            } else {
                abortAfterPlayStopControlTransportNotReady()
                false
            }
        } catch (e: Throwable) {
            AppLog.warn("AudioVideoDeviceV2", "stopInternal: pre-null headset tts close err=" + e.message)
            true
        }

        // This state is reset whatever the close result was, before the StopRecord path branches.
        this.playAudioHandler = null
        firstFrameTimeoutJob?.cancel(null)
        firstFrameTimeoutJob = null
        firstFrameArrived = false
        zhuoyiStartRecordAckElapsedMs = 0L
        cancelThfyBroadcastGateDelayWakeLocked()
        headsetTts.resetThfyBroadcastPrimingGate()
        recordingCaptureState = RecordingCaptureState.IDLE
        unregisterAvEventBridge()
        pcmDispatch.resetDecoder()
        pcmDispatch.setOnlineCallRecordingAllowUplink(true)
        avUplinkDiagLogged = false
        negotiatedCapturePcmFormat = null

        // No StopRecord is sent here; the RecordApi is released and SPP is disconnected
        // unconditionally.
        if (!playStopControlReady) {
            AppLog.warn("AudioVideoDeviceV2", "stopInternal: StopControl transport not ready，跳过卓翼 StopRecord")
            tryRestoreHeadsetAppStateToNormal("stopInternal_play_stop_control_failed")
            releaseZhuoyiRecordApiAndDisconnectSppIfNeeded(true, "play_stop_control_failed")
            return
        }

        // Starts as the caller's request and is only ever raised to true below, never lowered, so
        // any failed or unanswered StopRecord forces an SPP disconnect.
        var disconnect = disconnectSpp
        try {
            val api = recordApi
            recordApi = null
            // The session is taken from the field now only when disconnecting; otherwise it stays
            // stored so the SPP link can be reused.
            val session = recordWuQiSession
            if (disconnect) {
                recordWuQiSession = null
            }
            if (api != null) {
                if (!disconnect) {
                    // Only done when SPP is kept, so StopRecord has a live link to go out on.
                    tryReviveZhuoyiSppTransportLocked(api)
                }
                // Waits up to 400 ms for inbound data to drain; failure is ignored.
                runCatching { api.awaitInboundDrain(400L) }
                // Null means no answer within 6000 ms, which forces a disconnect.
                val result: StopRecordResult? = withTimeoutOrNull(6000L) { api.stopRecord() }
                if (result == null) {
                    AppLog.warn("AudioVideoDeviceV2", "StopRecord  timeOut 超过 6000ms 未返回，继续释放会话（上行 drain 后）")
                    disconnect = true
                }
                // Transport-not-ready ends the sequence without a retry; the step failure is
                // reported only for the AUDIO_VIDEO and CALL scenes.
                if (isZhuoyiStopRecordTransportNotReady(result)) {
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        reportRecCmdStepFailure(
                            recCmdBizLabel(sessionRecordScene),
                            "3.8",
                            "StopRecord 应答失败 code=-3 transport not ready，终止后续收口并提示用户"
                        )
                    }
                    abortAfterZhuoyiStopRecordTransportNotReady()
                    api.clearAudioHandlerRxBuffer()
                    api.release()
                    disconnect = true
                } else {
                    val success = result != null && result.success
                    api.clearAudioHandlerRxBuffer()
                    // A failure with code -4, -100 or -1 is not retried and forces a disconnect;
                    // success leaves the caller's choice in place.
                    val noRetryCode = result != null && (result.doRequestCode == -4 || result.doRequestCode == -100)
                    val timeoutCode = result != null && result.doRequestCode == -1
                    if (success || noRetryCode || timeoutCode) {
                        if (!success && noRetryCode) {
                            AppLog.debug(
                                "AudioVideoDeviceV2",
                                "skip StopRecord retry2: first doRequestCode=" + result?.doRequestCode + " msg=" + result?.message
                            )
                            disconnect = true
                        } else if (!success && timeoutCode) {
                            AppLog.warn("AudioVideoDeviceV2", "StopRecord 超时(code=-1)，force disconnect RFCOMM 避免固件半开持续上行")
                            disconnect = true
                        }
                    } else {
                        // Retried exactly once; a failure, a 6000 ms timeout or
                        // transport-not-ready on the retry forces a disconnect.
                        AppLog.debug("AudioVideoDeviceV2", "do stopRecord again2 ..")
                        val retryResult: StopRecordResult? = withTimeoutOrNull(6000L) { api.stopRecord() }
                        if (isZhuoyiStopRecordTransportNotReady(retryResult)) {
                            abortAfterZhuoyiStopRecordTransportNotReady()
                            disconnect = true
                        } else if (retryResult != null) {
                            if (!retryResult.success) {
                                disconnect = true
                            }
                        } else {
                            AppLog.warn("AudioVideoDeviceV2", "StopRecord  timeOut 超过 6000ms 未返回，继续释放会话（上行 drain 后）")
                            disconnect = true
                        }
                    }
                    api.release()
                }
            }

            tryRestoreHeadsetAppStateToNormal("stopInternal_before_disconnect")

            // The state delegate is detached even when the SPP link is kept.
            runCatching { session?.device?.setStateChangeDelegate(null) }
            if (disconnect) {
                // Identity check, so a session stored after the snapshot above is not cleared.
                if (recordWuQiSession === session) {
                    recordWuQiSession = null
                }
                AppLog.debug("AudioVideoDeviceV2", "do spp disconnect...")
                runCatching { session?.disconnect() }
            } else {
                AppLog.info("AudioVideoDeviceV2", "stopInternal: keep Zhuoyi SPP RFCOMM (reuse path)")
            }
        } finally {
            releasingByApp = false
            sessionRecordScene = RecordScene.AUDIO_VIDEO
            pcmDispatch.resetModeAfterStop()
        }
    }

}
