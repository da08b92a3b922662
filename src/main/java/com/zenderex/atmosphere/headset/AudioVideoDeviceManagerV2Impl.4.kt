package com.zenderex.atmosphere.headset

import android.os.SystemClock
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import com.zenderex.atmosphere.headset.av.thfy.ThfyWelnoVelSessionStartPcm
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import diagnostics.logRecCmdStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.instance.AppLog
import app.reflect.getStringRes
import java.util.Locale
import kotlin.jvm.JvmStatic
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.StopRecordResult
import wuqi.tool.android.sdk.WuQiDeviceSession

private const val TAG = "AudioVideoDeviceV2"

/**
 * 录音会话管理器（V2）。
 *
 * - 事件：通过 [headsetEvents] 发射。
 * - 上行 PCM 分发：由 [pcmDispatch] 负责。
 */
internal class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    @JvmField
    val headsetTts: AvHeadsetTtsDownlinkController

    /** 是否允许向 App 投递上行解码 PCM。 */
    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    @Volatile
    private var avEventBridgeActive: Boolean = false

    @Volatile
    internal var firstFrameArrived = false

    /** 卓翼 StartRecord 应答成功时刻（elapsedRealtime，ms）。 */
    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    @Volatile
    internal var sessionRecordScene: RecordScene

    @Volatile
    internal var needPlayControl: Boolean = false

    /** 会话状态互斥锁。 */
    internal val sessionMutex: Mutex = Mutex()

    @Volatile
    internal var playAudioHandler: AudioPlayHandler? = null

    @Volatile
    private var recordApi: RecordApi? = null

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport

    internal val pcmDispatch: AvPcmDispatch

    @Volatile
    internal var recordingCaptureState: RecordingCaptureState

    internal val headsetEvents: MutableSharedFlow<RecordingEvent>

    private suspend fun exitModeInternal(): Result<Unit> =
        sessionMutex.withLock {
            // The stop runs under sessionMutex and keeps SPP connected. Its exceptions come back
            // as a failed Result rather than being thrown.
            runCatching {
                stopInternal(
                    disconnectSpp = false,
                    callerReason = "exit_mode(user_or_host)"
                )
            }
        }

    /**
     * 耳机 PlayControl 明确失败且 refresh 后仍失败：发出开录/恢复失败事件并抛出异常，不再发送 StartRecord。
     */
    private fun failPlayControlBeforeZhuoyiStartRecordLocked(op: String, explicitFailureCode: Int): Nothing {
        val msg = zhuoyiStartRecordFailedUserMessage(sessionRecordScene)
        AppLog.warn(
            TAG,
            "$op PlayControl 明确失败且 refresh 后仍失败 code=$explicitFailureCode"
        )
        // Only the exact op "resume" yields a resume failure. Every other op is reported as a
        // start failure.
        if (op == "resume") {
            failRecordingTransition(
                RecordingResumeFailed(msg),
                reason = "play_control_explicit_fail"
            )
        } else {
            failRecordingTransition(
                RecordingStartFailed(msg),
                reason = "play_control_explicit_fail"
            )
        }
    }

    /**
     * 先经 [postHeadsetEvent] 发出失败事件，再 [error]。
     */
    private fun failRecordingTransition(event: RecordingEvent, reason: String): Nothing {
        // The event is posted first, so collectors learn of the failure before the
        // IllegalStateException carrying reason reaches the caller.
        postHeadsetEvent(event)
        error(reason)
    }

    private fun looksLikeIdleRecordingPipelineSansSppTeardown(disconnectSpp: Boolean): Boolean {
        // Tearing down SPP always needs a full stop, so disconnectSpp never counts as idle.
        if (disconnectSpp) return false
        if (headsetTts.hasHeadsetPlayDownlinkPendingTeardown()) return false
        return recordApi == null &&
                playAudioHandler == null &&
                recordingCaptureState == RecordingCaptureState.IDLE &&
                !allowEmitDecodedPcmToApp &&
                !avEventBridgeActive
    }

    private fun normalizeBtMacForCompare(mac: String?): String =
        mac?.replace(":", "")?.uppercase(Locale.US).orEmpty()

    internal fun onThfyFirstUplinkFrameForBroadcastGateLocked() {
        // The first uplink frame makes the delayed wake unnecessary, so it is cancelled before the
        // gate advances.
        cancelThfyBroadcastGateDelayWakeLocked()
        headsetTts.onThfyBroadcastGateProgress()
    }

    /**
     * 卓翼 StartRecord / resume 应答成功后的开录收口：同步解码、进入 RECORDING、
     * 打开 decoded 闸、启动首帧看门狗、thfy 播报开闸。
     *
     * - [beforeAllowEmitDecodedPcm]：在置 [allowEmitDecodedPcmToApp] 之前调用。
     */
    private fun onZhuoyiStartRecordAckSuccessLocked(
        api: RecordApi,
        op: String,
        resetFirstFrame: Boolean,
        beforeAllowEmitDecodedPcm: () -> Unit,
        afterGateOpened: () -> Unit = {},
    ) {
        AppLog.info(
            TAG,
            "onZhuoyiStartRecordAckSuccessLocked enter op=$op scene=$sessionRecordScene" +
                    " dispatch=${pcmDispatch.mode} captureState=$recordingCaptureState" +
                    " thread=${Thread.currentThread().name}",
        )
        // The decoder and the negotiated capture format are refreshed before the state becomes
        // RECORDING, so code that sees RECORDING also sees the format of this session.
        pcmDispatch.syncDecoderFromRecordApi(api, sessionRecordScene, sessionTransport)
        refreshNegotiatedCapturePcmFormatLocked(api)
        recordingCaptureState = RecordingCaptureState.RECORDING
        if (resetFirstFrame) {
            firstFrameArrived = false
        }
        zhuoyiStartRecordAckElapsedMs = SystemClock.elapsedRealtime()
        AppLog.info(
            TAG,
            "onZhuoyiStartRecordAckSuccessLocked 即将 beforeAllowEmitDecoded(RecordingStarted)"
        )
        // Runs while decoded PCM is still blocked, so whatever it posts (the RecordingStarted log
        // above) reaches collectors before any decoded frame can be delivered to the App.
        beforeAllowEmitDecodedPcm()
        AppLog.info(TAG, "onZhuoyiStartRecordAckSuccessLocked beforeAllowEmitDecoded 已返回")
        allowEmitDecodedPcmToApp = true
        // Once the ack has arrived, the pre-ack allowance for headset downlink playback no longer
        // applies.
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        headsetTts.onHeadsetTtsAudioDataTransGateOpened()
        startFirstFrameTimeoutWatchdogLocked()
        afterGateOpened()
        // Resume latches the priming gate open at once and advances it. A fresh StartRecord
        // instead waits for the first uplink frame or the scheduled delayed wake.
        if (shouldApplyThfyBroadcastReadyGateLocked()) {
            if (op.contains("Resume")) {
                headsetTts.latchThfyBroadcastPrimingGateOpen()
                headsetTts.onThfyBroadcastGateProgress()
            } else {
                scheduleThfyBroadcastGateDelayWakeLocked()
            }
        }
        if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
            logRecCmdStep(
                recCmdBizLabel(sessionRecordScene),
                "3.6",
                "卓翼 StartRecord 应答成功（含 resume）；上行解码投递已允许；PlayControl 已在 StartRecord 前下发；thfy AudioDataTrans 须首帧上行或 delay=1000ms"
            )
        }
        if (sessionRecordScene == RecordScene.CALL &&
            pcmDispatch.mode == AvPcmDispatchMode.WelnoVel &&
            needPlayControl &&
            op == "StartRecord"
        ) {
            logRecCmdStep(
                recCmdBizLabel(sessionRecordScene),
                "3.000",
                "通话翻译,开启默认的播报声音."
            )
            // The predicate is checked again when the send is due, so nothing is sent if the scene
            // changed or recording left RECORDING in the meantime.
            ThfyWelnoVelSessionStartPcm.tryScheduleSendAfterStartRecordAck {
                sessionRecordScene == RecordScene.CALL &&
                        recordingCaptureState == RecordingCaptureState.RECORDING
            }
        }
    }

    private suspend fun fetchAvTranslationPlaybackModeFromEarphoneRaw(): Result<Int> =
        withContext(Dispatchers.IO) {
            runCatching {
                // A null recordApi fails the Result instead of throwing. The query runs on the IO
                // dispatcher.
                val api = checkNotNull(recordApi) { "recordApi == null" }
                api.getAvTranslationPlaybackMode()
            }
        }

    private suspend fun fetchWelnoVelPlaybackModeFromEarphoneRaw(): Result<Int> =
        withContext(Dispatchers.IO) {
            runCatching {
                val api = checkNotNull(recordApi) { "recordApi == null" }
                api.getWelnoVelPlaybackMode()
            }
        }

    /**
     * SPP 会话下刷新 RFCOMM 并等待就绪，把新的 handler 交给 [api]。
     *
     * @return 刷新后设备是否仍已连接且就绪。
     */
    internal suspend fun forceRefreshZhuoyiSppTransportLocked(api: RecordApi?, reason: String): Boolean {
        // Only SPP sessions are refreshed. Any other transport returns false without touching the
        // session.
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return false
        val sess = recordWuQiSession ?: return false
        val dev = sess.device
        AppLog.debug(
            TAG,
            "forceRefreshZhuoyiSppTransport: refresh RFCOMM reason=$reason mac=${dev.device?.address} connected=${dev.connected} ready=${dev.ready}",
        )
        val h = sess.refreshSppRfcommForReuse() ?: return false
        // Waits up to 10 s. On timeout the new handler is not handed to api and false is returned.
        val ok = sess.awaitReady(10_000L)
        if (!ok) return false
        api?.setAudioHandler(h)
        h.setTransportReady(true)
        // Stale buffered data and queued requests on the new handler are cleared under its
        // monitor.
        synchronized(h) {
            h.clear()
            h.requestList.clear()
        }
        // A refresh can complete and still return false if the device dropped connection or
        // readiness.
        return dev.connected && dev.ready
    }

    /** StopRecord 结果的 doRequestCode 为 -3 时视为传输未就绪。 */
    private fun isZhuoyiStopRecordTransportNotReady(result: StopRecordResult?): Boolean =
        result != null && result.doRequestCode == -3

    private fun playStopControlTransportNotReadyMessage(): String =
        getStringRes(R.string.av_headset_play_stop_control_transport_not_ready)

    /** 先 tryEmit；失败时在协程内挂起 emit。 */
    internal fun postHeadsetEvent(event: RecordingEvent) {
        val emitted = headsetEvents.tryEmit(event)
        if (event is RecordingStarted || event is RecordingStartFailed || event is RecordingFinished) {
            AppLog.info(
                TAG,
                "postHeadsetEvent ${event::class.simpleName} tryEmit=$emitted thread=${Thread.currentThread().name}"
            )
        }
        // tryEmit returns false when the buffer cannot take the event. The launched emit suspends
        // until it can, so this event may arrive after later events whose tryEmit succeeded.
        if (!emitted) {
            ServiceHub.coroutineScope.launch {
                headsetEvents.emit(event)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getEarphoneRecordFileChannelMode(): EarphoneRecordFileChannelMode =
            EarphoneRecordFileChannelPolicy.mode
    }
}
