package com.zenderex.atmosphere.headset

import android.os.SystemClock
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.sender.RxBusSubscription
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import app.instance.AppLog
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.StartRecordResult
import wuqi.tool.android.sdk.WuQiDeviceSession

class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    internal val sessionMutex = Mutex()

    internal val avTranslationPlaybackBleMutex = Mutex()

    /** 当前 recordSession 所使用的录音传输 */
    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport = WuQiDeviceSession.Transport.SPP

    /** 当前录制场景，启录时传给 SDK */
    @Volatile
    internal var sessionRecordScene: RecordScene = RecordScene.AUDIO_VIDEO

    /** enter 时是否“复用已连接 SPP 会话” */
    @Volatile
    internal var lastEnterUsedReusedZhuoyiSpp: Boolean = false

    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    /** 录音采集链路状态 */
    @Volatile
    internal var recordingCaptureState: RecordingCaptureState = RecordingCaptureState.IDLE

    private val headsetRestoreNormalCoalesceMs = 400L

    /**
     * -1 means no successful restore has been recorded yet.
     */
    private val lastHeadsetRestoreNormalSuccessElapsedMs = AtomicLong(-1L)

    /**
     * With DROP_OLDEST, emitting never suspends. A slow collector loses the oldest buffered
     * frames, and with no replay a new collector sees only later frames.
     */
    private val audioFrames =
        MutableSharedFlow<AvAudioFrameEvent>(
            replay = 0,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Twice the buffer of audioFrames, with the same drop-oldest rule.
     */
    private val audioFramesWithDirection =
        MutableSharedFlow<AvAudioFrameEventWithDirection>(
            replay = 0,
            extraBufferCapacity = 128,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Events emitted while no collector is subscribed are lost, because there is no replay.
     */
    internal val headsetEvents =
        MutableSharedFlow<RecordingEvent>(
            replay = 0,
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /** 离线录音下载进度 */
    internal val melraNexDlProgress =
        MutableSharedFlow<OfflineDlIMProgressEvent>(
            replay = 0,
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    @Volatile
    internal var playAudioHandler: AudioPlayHandler? = null

    @Volatile
    private var recordApi: RecordApi? = null

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    @Volatile
    private var negotiatedCapturePcmFormat: CapturePcmFormat? = null

    @Volatile
    private var releasingByApp: Boolean = false

    @Volatile
    internal var needPlayControl: Boolean = false

    @Volatile
    internal var firstFrameArrived: Boolean = false

    /** 首帧超时 Job */
    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    @Volatile
    internal var recordFileSppCoordinator: EarphoneRecordFileSppCoordinator? = null

    @Volatile private var thfyBroadcastGateDelayJob: Job? = null

    private fun cancelThfyBroadcastGateDelayWakeLocked() {
        thfyBroadcastGateDelayJob?.cancel()
        thfyBroadcastGateDelayJob = null
    }

    @Volatile internal var avUplinkDiagLogged = false

    /** RxBus 订阅 */
    private var avRxSubscription: RxBusSubscription<EventPackage>? = null

    private var avDisposable: Disposable? = null

    @Volatile private var avEventBridgeActive = false

    internal val pcmDispatch = AvPcmDispatch(audioFrames, audioFramesWithDirection)

    @JvmField
    val headsetTts = AvHeadsetTtsDownlinkController(AvTtsRuntimeSnapshotProvider(this))

    private fun abortAfterPlayStopControlTransportNotReady() {
        val message = playStopControlTransportNotReadyMessage()
        postHeadsetEvent(PlayStopControlTransportNotReadyEvent(message))
    }

    private fun abortAfterZhuoyiStopRecordTransportNotReady() {
        postHeadsetEvent(ZhuoyiStopRecordTransportNotReadyEvent(zhuoyiStopRecordTransportNotReadyMessage()))
    }

    /** 注册回调后挂起，直到耳机 BLE 命令返回结果 */
    internal suspend fun <T> awaitEarphoneBleCommand(
        commandId: IBaseID,
        register: ((BluetoothOperateResult<T>) -> Unit) -> Unit
    ): BluetoothOperateResult<T> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            AppLog.warn(TAG, "awaitEarphoneBleCommand cancelled commandId=$commandId")
        }
        // The callback is dropped once the coroutine has been cancelled or already resumed, so a
        // late or repeated result never resumes twice.
        register { result ->
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }

    /** SPP 下首次 StartRecord 未成功时，强制刷新 RFCOMM 后重试一次 */
    internal suspend fun awaitZhuoyiStartRecordAckLocked(api: RecordApi): Boolean {
        /** 单次 StartRecord 尝试 */
        suspend fun once(attempt: Int): StartRecordResult {
            val beginMs = SystemClock.elapsedRealtime()
            AppLog.info(
                TAG,
                "awaitZhuoyiStartRecordAck: once begin attempt=$attempt scene=$sessionRecordScene" +
                    " thread=${Thread.currentThread().name}"
            )
            // Scene and transport are read again on each attempt, so both calls use the values
            // current at that moment.
            val result = api.startRecordingSuspend(sessionRecordScene, sessionTransport)
            AppLog.info(
                TAG,
                "awaitZhuoyiStartRecordAck: once end attempt=$attempt started=${result.started}" +
                    " doRequestCode=${result.doRequestCode} msg=${result.message}" +
                    " costMs=${SystemClock.elapsedRealtime() - beginMs}" +
                    " thread=${Thread.currentThread().name}"
            )
            return result
        }

        // Requests still queued on the handler are dropped before the first attempt, under the
        // same handler lock that bindRecordApiOnLiveReusedSpp uses.
        api.audioHandler?.let { audioHandler ->
            synchronized(audioHandler) {
                audioHandler.requestList.clear()
            }
        }
        val first = once(1)
        if (first.started) {
            AppLog.info(TAG, "awaitZhuoyiStartRecordAck: 首次成功 attempt=1")
            return true
        }
        // Only SPP gets a second attempt. Any other transport returns false after one StartRecord.
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) {
            AppLog.warn(TAG, "awaitZhuoyiStartRecordAck: 非 SPP 不重试 started=false")
            return false
        }
        val doRequestCode = first.doRequestCode
        // An explicit failure carries its request code into the refresh reason, for example
        // "start_record_explicit_fail(3)". Any other failure is reported as a timeout.
        val reason = if (first.isExplicitFailure) {
            "start_record_explicit_fail($doRequestCode)"
        } else {
            "start_record_timeout"
        }
        AppLog.warn(
            TAG,
            "StartRecord 失败 doRequestCode=$doRequestCode，force refresh RFCOMM 后重试一次 reason=$reason" +
                " reusedSpp=$lastEnterUsedReusedZhuoyiSpp"
        )
        // If the RFCOMM refresh fails, no second StartRecord is sent. At most two StartRecord
        // calls are made per invocation.
        if (!forceRefreshZhuoyiSppTransportLocked(api, reason)) {
            return false
        }
        // The receive buffer is emptied and 380 ms pass before the retry, so bytes from the first
        // attempt are not read as the retry's reply.
        api.clearAudioHandlerRxBuffer()
        delay(ZHUOYI_RECORD_PRE_CMD_DELAY_MS)
        val retry = once(2)
        AppLog.info(
            TAG,
            "awaitZhuoyiStartRecordAck: refresh 后重试结果 started=${retry.started}" +
                " doRequestCode=${retry.doRequestCode}"
        )
        return retry.started
    }

    /**
     * Returns false when the device is not connected and ready, no handler can be registered, or
     * the handler has no writeDelegate. The log names a forced refresh for that last case. The
     * handler's buffers are cleared under its own lock.
     */
    private fun bindRecordApiOnLiveReusedSpp(recordSession: WuQiDeviceSession, api: RecordApi): Boolean {
        val device = recordSession.device
        if (device.connected && device.ready) {
            val handler = recordSession.registerAudioPlayHandler() ?: return false
            api.audioHandler = handler
            handler.transportReady = true
            synchronized(handler) {
                handler.clear()
                handler.requestList.clear()
            }
            if (handler.writeDelegate == null) {
                AppLog.warn(TAG, "bindRecordApiOnLiveReusedSpp: writeDelegate still null, force refresh")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Reuse needs all of these: an existing session, BT connected, a non-empty target MAC equal to
     * the session MAC, and a device that is both connected and ready.
     */
    private fun canReuseZhuoyiSppSession(tws: TwsDeviceState): Boolean {
        val session = recordWuQiSession ?: return false
        if (!tws.isBtConnected) {
            return false
        }
        val targetMac = normalizeBtMacForCompare(tws.btMac)
        if (targetMac.isEmpty()) {
            return false
        }
        val device = session.device
        val sessionMac = normalizeBtMacForCompare(device.device?.address)
        // The platform device address is preferred. The session's own address is used only when
        // that one normalizes to empty.
        val comparedMac = if (sessionMac.isEmpty()) normalizeBtMacForCompare(device.address) else sessionMac
        if (comparedMac != targetMac) {
            return false
        }
        return device.connected && device.ready
    }

    internal suspend fun closeHeadsetTtsPlaySessions(
        playHandlerOverride: AudioPlayHandler?,
        flushTailYspfy: Boolean,
        flushTailThfy: Boolean
    ): Boolean {
        // The yspfy session is closed first. If that fails, the thfy session is left open and
        // false is returned.
        if (!headsetTts.closeYspfySession(flushTailYspfy, playHandlerOverride)) {
            return false
        }
        return headsetTts.closeThfySession(flushTailThfy, playHandlerOverride)
    }

    /**
     * Only a NotReady result throws. A result that is neither Ready nor NotReady passes silently
     * with no log.
     */
    internal suspend fun ensureEarphoneReadyForPrepare(scene: SceneType, traceLabel: String, reason: String) {
        val readiness = EarphonePrepareReadiness.check(scene, reason)
        if (readiness == EarphoneReadinessReady) {
            ChatCancelFlag.logInfo(traceLabel, "1.1", "BLE 已就绪 reason=$reason")
        } else if (readiness is EarphoneReadinessNotReady) {
            ChatCancelFlag.logWarn(
                traceLabel,
                "1.1",
                "BLE/cmdPass 未就绪 reason=${readiness.reason} bt=${readiness.bt} earBle=${readiness.earBle}" +
                    " cmdPass=${readiness.cmdPass} mac=${readiness.mac}"
            )
            AppLog.warn(TAG, "$reason: earphone not ready ${readiness.reason}")
            throw IllegalStateException("earphone_ble_not_connected")
        }
    }

    companion object {
        private const val FIRST_FRAME_TIMEOUT_MS = 6000L
        private const val REUSE_ZHUOYI_SPP_AFTER_STOP = true
        private const val STOP_RECORD_MAX_WAIT_MS_AFTER_FILE_FLUSH = 6000L
        private const val TAG = "AudioVideoDeviceV2"
        private const val ZHUOYI_RECORD_PRE_CMD_DELAY_MS = 380L

        @JvmField
        var enableYspfyStereoPlayControlProfile: Boolean = false
    }
}
