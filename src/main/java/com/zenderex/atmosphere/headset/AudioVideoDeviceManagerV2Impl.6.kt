package com.zenderex.atmosphere.headset

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.instance.AppLog
import wuqi.tool.android.sdk.PlayControlPreWarmResult
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    @Volatile
    internal var lastEnterUsedReusedZhuoyiSpp = false

    /** 是否需要在 StartRecord 前预建耳机 PlayControl。 */
    @Volatile
    internal var needPlayControl = true

    @Volatile
    private var negotiatedCapturePcmFormat: CapturePcmFormat? = null

    @Volatile
    private var recordApi: RecordApi? = null

    /** 录音文件 SPP 协调器，由 [recordFileSppOrCreate] 懒创建。 */
    @Volatile
    internal var recordFileSppCoordinator: EarphoneRecordFileSppCoordinator? = null

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    @Volatile
    private var thfyBroadcastGateDelayJob: Job? = null

    val headsetTts: AvHeadsetTtsDownlinkController = AvHeadsetTtsDownlinkController()

    internal val pcmDispatch: AvPcmDispatch = AvPcmDispatch(headsetTts)

    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport = WuQiDeviceSession.Transport.SPP

    /** 当前采集会话的场景。 */
    @Volatile
    internal var sessionRecordScene: RecordScene = RecordScene.NORMAL

    /**
     * StartRecord 前预建耳机 PlayControl；明确失败时刷新 RFCOMM 后重试一次，仍失败则终止 StartRecord。
     */
    internal suspend fun prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api: RecordApi, op: String) {
        if (!needPlayControl) return
        // Each warm-up attempt sits between two 100 ms pauses. A first-try success costs 200 ms;
        // the retry path costs 400 ms plus the refresh.
        delay(100L)
        val preWarm = runCatching { headsetTts.establishHeadsetPlayControlBeforeZhuoyiStartRecord() }
            .getOrElse { e ->
                AppLog.d(TAG, "$op StartRecord 前耳机 PlayControl 预建立异常：${e.message}")
                // An exception during warm-up counts as success here, not as an explicit failure,
                // so it never triggers the RFCOMM refresh and retry.
                PlayControlPreWarmResult.ok()
            }
        delay(100L)
        if (!preWarm.hasExplicitFailure) {
            ensureZhuoyiSppAliveBeforeZhuoyiCmd(api, "$op-after-play-warmup")
            return
        }
        val code = preWarm.explicitFailureCode
        AppLog.d(
            TAG,
            "$op PlayControl 明确失败 code=$code，refresh RFCOMM 后重试一次 reusedSpp=$lastEnterUsedReusedZhuoyiSpp",
        )
        // The transport refresh is attempted once per call, and only after an explicit failure
        // code.
        if (!forceRefreshZhuoyiSppTransportLocked(api, "play_control_explicit_fail($code)")) {
            failPlayControlBeforeZhuoyiStartRecordLocked(op, code)
        }
        // Received data buffered during the failed attempt is dropped before the retry.
        api.clearAudioHandlerRxBuffer()
        delay(100L)
        val retry = runCatching { headsetTts.establishHeadsetPlayControlBeforeZhuoyiStartRecord() }
            .getOrElse { PlayControlPreWarmResult.explicitFailure(-1) }
        delay(100L)
        if (retry.hasExplicitFailure) {
            failPlayControlBeforeZhuoyiStartRecordLocked(op, retry.explicitFailureCode)
        }
        ensureZhuoyiSppAliveBeforeZhuoyiCmd(api, "$op-after-play-warmup")
    }

    internal suspend fun prepareOnlineCallRecordingSession(
        context: Context,
        earphoneForRecord: TwsDeviceState,
    ): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.CallRecording,
            "call",
            "prepare_online_call_recording",
        )
        cg.h_2.H0("call", "1.1", "5.2.12.4 GET_APP_STATE 请求（在线通话录音前置）")
        val st = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        cg.h_2.H0("call", "1.1", "5.2.12.4 GET_APP_STATE 应答 state=$st")
        // Only NORMAL or ONLINE_CALL_RECORDING passes; already being in ONLINE_CALL_RECORDING is
        // accepted. Any other state throws IllegalStateException through error().
        if (st != AppStateValue.NORMAL && st != AppStateValue.ONLINE_CALL_RECORDING) {
            cg.h_2.b2("call", "1.1", "互斥态非 NORMAL 且非 ONLINE_CALL_RECORDING：$st")
            AppLog.d(TAG, "OnlineCallRecording: headsetState=$st not normal or online_call_recording; still proceed by product policy")
            error("headset_app_state_not_normal")
        }
        cg.h_2.H0("call", "2a", "5.2.12.5 SET_APP_STATE 将下发 target=ONLINE_CALL_RECORDING")
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.ONLINE_CALL_RECORDING,
        )
        cg.h_2.H0("call", "2b", "5.2.12.5 SET_APP_STATE 已下发完成 target=ONLINE_CALL_RECORDING")
        // The method returns true or throws; failures never come back as false.
        return true
    }

    private suspend fun queryHeadsetAppStateOrNull(): AppStateValue? = withContext(Dispatchers.Default) {
        // Any failure of the link query, including an exception, yields null.
        runCatching { UnifiedEarphoneCommandSupport.getAppStateFromLink(ServiceHub.globalContext) }.getOrNull()
    }

    /**
     * CLASSROOM maps to "yspfy" and CALL to "call"; every other scene uses its enum name.
     */
    private fun recCmdBizLabel(scene: RecordScene): String = when (scene) {
        RecordScene.CLASSROOM -> "yspfy"
        RecordScene.CALL -> "call"
        else -> scene.name
    }

    /** 双重检查加锁：首次访问时创建录音文件 SPP 协调器。 */
    internal fun recordFileSppOrCreate(): EarphoneRecordFileSppCoordinator {
        // This lock-free fast path relies on the field being volatile, so a published coordinator
        // is fully visible.
        recordFileSppCoordinator?.let { return it }
        synchronized(this) {
            val existing = recordFileSppCoordinator
            if (existing == null) {
                // The coordinator takes lambdas, so it reads the session current at each call
                // rather than the one present at creation.
                val created = EarphoneRecordFileSppCoordinator({ ServiceHub.globalContext }, { recordWuQiSession })
                recordFileSppCoordinator = created
                return created
            }
            return existing
        }
    }

    private fun refreshNegotiatedCapturePcmFormatLocked(currentApi: RecordApi) {
        val negotiatedAudio = currentApi.lastNegotiatedAudio
        // Negotiated audio wins. Without it, the scene and transport defaults are used, narrowed
        // to Int.
        negotiatedCapturePcmFormat = if (negotiatedAudio != null) {
            CapturePcmFormat(negotiatedAudio.sampleRate, negotiatedAudio.channels)
        } else {
            val fallbackAudio = RecordApi.audioOptionsForScene(sessionRecordScene, sessionTransport)
            CapturePcmFormat(
                fallbackAudio.sampleRate.toInt(),
                fallbackAudio.channels.toInt(),
            )
        }
    }

    /** 释放 RecordApi；hardDisconnectTransport 为 true 时同时断开 SPP 会话。 */
    private fun releaseZhuoyiRecordApiAndDisconnectSppIfNeeded(
        hardDisconnectTransport: Boolean,
        cause: String,
    ) {
        // Fields are cleared before release, so the old api is released only after it is no longer
        // reachable through this object.
        val oldApi = recordApi
        recordApi = null
        val oldSession = recordWuQiSession
        // On a soft release the session stays set and connected; only the RecordApi is dropped.
        if (hardDisconnectTransport) {
            recordWuQiSession = null
        }
        oldApi?.clearAudioHandlerRxBuffer()
        oldApi?.release()
        try {
            // The delegate is detached in both modes. Errors are swallowed so the disconnect below
            // still runs.
            oldSession?.device?.setStateChangeDelegate(null)
        } catch (_: Throwable) {
        }
        if (hardDisconnectTransport) {
            AppLog.d(TAG, "releaseZhuoyiRecordApiAndDisconnectSpp reason=$cause")
            try {
                oldSession?.disconnect()
            } catch (_: Throwable) {
            }
        }
    }

    private fun scheduleThfyBroadcastGateDelayWakeLocked() {
        // Only one gate-wake job exists at a time.
        cancelThfyBroadcastGateDelayWakeLocked()
        thfyBroadcastGateDelayJob = ServiceHub.coroutineScope.launch(Dispatchers.IO) {
            pcmDispatch.wakeThfyBroadcastGate()
        }
    }

    /**
     * The gate applies only when all three hold: CALL scene, WelnoVel mode and PlayControl
     * enabled.
     */
    internal fun shouldApplyThfyBroadcastReadyGateLocked(): Boolean =
        sessionRecordScene == RecordScene.CALL &&
            pcmDispatch.mode == AvPcmDispatchMode.WelnoVel &&
            needPlayControl

    private fun startFirstFrameTimeoutWatchdogLocked() {
        // Restarting cancels the earlier watchdog, so only the latest session's timeout can fire.
        firstFrameTimeoutJob?.cancel()
        firstFrameTimeoutJob = ServiceHub.coroutineScope.launch {
            delay(UplinkFrameHandler.FACE_TO_FACE_FIRST_AUDIO_FRAME_TIMEOUT_MS)
            // If any uplink frame arrived within the timeout, the job ends without action.
            if (!RecordWatchdogService.hasReceivedUplinkFrames()) {
                AppLog.d(
                    TAG,
                    "first_frame_timeout_watchdog_fired sessionRecordScene=$sessionRecordScene",
                )
                RecordWatchdogService.requestAbnormalStop(
                    ServiceHub.globalContext,
                    "realtime_transcription",
                )
            }
        }
    }

    companion object {
        private const val TAG = "AudioVideoDeviceV2"

        @JvmStatic
        fun setEarphoneRecordFileChannelMode(mode: EarphoneRecordFileChannelMode) {
            // This sets the mode on the shared policy, so it affects every instance and not just
            // one manager.
            EarphoneRecordFileChannelPolicy.mode = mode
        }
    }
}
