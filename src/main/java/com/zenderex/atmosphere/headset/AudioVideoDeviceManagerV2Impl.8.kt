package com.zenderex.atmosphere.headset

import android.annotation.SuppressLint
import android.os.SystemClock
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.sender.RxBus2
import com.dalsaria.aw01.base.event.sender.RxBusSubscription
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.string.R
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator
import app.instance.AppLog
import app.reflect.getStringRes
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

internal const val AV_AUDIO_TAG = "AudioVideoDeviceV2"

class AudioVideoDeviceManagerV2Impl(
    /** 原因为 stopInternal_before_disconnect 且距上次恢复 NORMAL 成功的间隔小于该值时，只同步缓存、不再发送（见 tryRestoreHeadsetAppStateToNormal） */
    private val headsetRestoreNormalCoalesceMs: Long,
    internal val pcmDispatch: AvPcmDispatch,
    @JvmField val headsetTts: AvHeadsetTtsDownlinkController,
    @Volatile private var sessionTransport: WuQiDeviceSession.Transport,
) : IDeviceManagerV2 {
    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    private var avDisposable: Disposable? = null

    @Volatile
    private var avEventBridgeActive: Boolean = false

    private var avRxSubscription: RxBusSubscription<EventPackage>? = null

    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    @Volatile
    internal var needPlayControl: Boolean = false

    @Volatile
    internal var playAudioHandler: AudioPlayHandler? = null

    @Volatile
    internal var recordFileSppCoordinator: EarphoneRecordFileSppCoordinator? = null

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    /** 上次恢复 NORMAL 成功时的 elapsedRealtime，负值表示尚无记录 */
    private val lastHeadsetRestoreNormalSuccessElapsedMs = AtomicLong(-1L)

    /** 从耳机读取 GET_APP_STATE 后回写指令缓存；读取失败时回写 NORMAL */
    internal suspend fun syncHeadsetAppStateInstructionCacheFromDevice() {
        try {
            val resolved = UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp())
            HeadsetServices.instruction.publishAppStateInstructionCache(resolved)
            AppLog.i(AV_AUDIO_TAG, "sync GET_APP_STATE cache -> $resolved")
        } catch (e: Throwable) {
            AppLog.e(AV_AUDIO_TAG, "sync GET_APP_STATE cache failed error=${e.message}")
            // If reading fails, the cache falls back to NORMAL instead of keeping a stale value.
            HeadsetServices.instruction.publishAppStateInstructionCache(
                AppStateValue.NORMAL,
            )
        }
    }

    private suspend fun syncSetWelnoVelPlaybackMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> {
        return withContext(Dispatchers.Default) {
            setWelnoVelPlaybackModeCoroutine(mode)
        }
    }

    /**
     * Closes the record-ACK gates, resets the broadcast priming gate and cancels the first-frame
     * timeout, so no downlink or PCM is passed on after a failed start.
     */
    private fun terminateAfterZhuoyiStartRecordFailed(reason: String) {
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        allowEmitDecodedPcmToApp = false
        cancelThfyBroadcastGateDelayWakeLocked()
        zhuoyiStartRecordAckElapsedMs = 0L
        headsetTts.resetThfyBroadcastPrimingGate()
        firstFrameTimeoutJob?.cancel()
        firstFrameTimeoutJob = null
    }

    /**
     * Restores the headset app state to NORMAL and always re-syncs the instruction cache from the
     * device at the end. The restore is skipped while an offline-recording state is active, unless
     * the reason is stopOfflineCallRecording.
     */
    internal suspend fun tryRestoreHeadsetAppStateToNormal(reason: String) {
        val nowElapsed = SystemClock.elapsedRealtime()
        // Coalescing applies only to this reason. With a window of 1500 ms and the last success at
        // 10000 ms, a call at 11000 ms (1000 < 1500) sends nothing and only re-syncs the cache.
        if (reason == "stopInternal_before_disconnect") {
            val last = lastHeadsetRestoreNormalSuccessElapsedMs.get()
            if (last >= 0L && nowElapsed - last < headsetRestoreNormalCoalesceMs) {
                AppLog.i(
                    AV_AUDIO_TAG,
                    "restore headset appState NORMAL time CollesecsMs.",
                )
                syncHeadsetAppStateInstructionCacheFromDevice()
                return
            }
        }
        val application = Utils.getApp()
        // A failed read gives null, which does not block the restore below.
        val appStateNow =
            runCatching {
                UnifiedEarphoneCommandSupport.getAppStateFromLink(application)
            }.getOrNull()
        // Publishes the state actually read, not NORMAL, so the cache keeps matching the ongoing
        // offline recording.
        if (reason != "stopOfflineCallRecording" && appStateNow?.isMelraNexRelatedState() == true) {
            AppLog.i(
                AV_AUDIO_TAG,
                "skip restore headset appState NORMAL reason=$reason currentState=$appStateNow",
            )
            HeadsetServices.instruction.publishAppStateInstructionCache(appStateNow)
            return
        }
        runCatching {
            UnifiedEarphoneCommandSupport.setAppStateFromLink(
                application,
                AppStateValue.NORMAL,
            )
            // The coalescing timestamp is set only after setAppStateFromLink returns without
            // throwing, so failed attempts never suppress the next one.
            lastHeadsetRestoreNormalSuccessElapsedMs.set(SystemClock.elapsedRealtime())
            AppLog.i(
                AV_AUDIO_TAG,
                "restore headset appState NORMAL success reason=$reason",
            )
        }.onFailure {
            AppLog.e(
                AV_AUDIO_TAG,
                "restore headset appState NORMAL failed reason=$reason error=${it.message}",
            )
        }
        // Runs whether or not the set succeeded, so the cache reflects the device rather than the
        // intended value.
        syncHeadsetAppStateInstructionCacheFromDevice()
    }

    /**
     * Returns false without any refresh for non-SPP transports or when there is no session. A
     * forced refresh is tried only when the SPP device is not both connected and ready.
     */
    private suspend fun tryReviveZhuoyiSppTransportLocked(api: RecordApi): Boolean {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return false
        val s = recordWuQiSession ?: return false
        val up = s.device.let { it.connected && it.ready }
        if (up) return true
        return forceRefreshZhuoyiSppTransportLocked(api, "spp_down")
    }

    /**
     * The flag is cleared before the subscriptions are dropped. Repeated calls are no-ops because
     * each handle is nulled.
     */
    private fun unregisterAvEventBridge() {
        avEventBridgeActive = false
        avDisposable?.dispose()
        avDisposable = null
        avRxSubscription?.let { RxBus2.get().unregister(EventPackage::class.java, it) }
        avRxSubscription = null
    }

    private fun zhuoyiStartRecordFailedUserMessage(scene: RecordScene): String =
        when (scene) {
            RecordScene.AUDIO_VIDEO -> getStringRes(R.string.av_headset_yspfy_start_record_failed)
            // Call failures are worded by dispatch mode: translation versus plain call recording.
            RecordScene.CALL ->
                if (pcmDispatch.mode == AvPcmDispatchMode.WelnoVel) {
                    getStringRes(R.string.av_headset_call_start_record_failed)
                } else {
                    getStringRes(R.string.av_headset_call_recording_start_record_failed)
                }
            else -> getStringRes(R.string.av_headset_yspfy_start_record_failed)
        }

    private fun zhuoyiStopRecordTransportNotReadyMessage(): String =
        getStringRes(R.string.av_headset_stop_record_transport_not_ready)

    override fun abortMelraNexDownload(recordId: String) {
        // Blank ids are ignored. Without a coordinator there is nothing to abort.
        if (recordId.isBlank()) return
        recordFileSppCoordinator?.abortDownloadBlocking(recordId)
    }

    override fun applyAudioVideoTranslationPlaybackModeToCache(
        mode: EarphoneAvTranslationPlaybackModeValue,
    ) {
        AvPlaybackModeCache.applyAvTranslationPlaybackModeToCache(mode)
    }

    override fun applyWelnoVelPlaybackModeFromEarphoneState(
        mode: EarphoneWelnoVelPlaybackModeValue,
    ) {
        AvPlaybackModeCache.applyWelnoVelPlaybackModeToCache(mode)
    }

    override fun debugPlayAudioHandlerOrNull(): AudioPlayHandler? = playAudioHandler

    override suspend fun deleteMelraNex(earIndex: Int, recordId: String, recordSourceType: Int): Result<Unit> {
        // Arguments are checked before switching to the IO dispatcher, so invalid input fails
        // without a thread hop.
        if (earIndex != 1 && earIndex != 2) {
            return Result.failure(IllegalArgumentException("earIndex must be 1 or 2, actual=$earIndex"))
        }
        if (recordId.isBlank()) {
            return Result.failure(IllegalArgumentException("recordId must not be blank"))
        }
        return withContext(Dispatchers.IO) {
            deleteMelraNexCoroutine(earIndex, recordId, recordSourceType)
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> {
        // The pending mode and play-control flag are set before enterRecordingInternal runs.
        pcmDispatch.setPendingCallMode(AvPcmDispatchMode.AudioVideoTranslate)
        needPlayControl = true
        return enterRecordingInternal(RecordScene.AUDIO_VIDEO)
    }

    override suspend fun enterCallRecordingModeAndStartCapture(): Result<Unit> {
        pcmDispatch.setPendingCallMode(AvPcmDispatchMode.CallOnlineRecording)
        // Call recording does not control playback, unlike audio-video translation.
        needPlayControl = false
        return enterRecordingInternal(RecordScene.CALL)
    }
}
