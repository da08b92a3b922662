/*
 * Runs an earphone recording session over a Bluetooth link. Entering a mode checks and switches
 * the earphone's app state over BLE, then opens or reuses an SPP session and binds a RecordApi to
 * it. startRecording and resumeRecordCapture then warm up PlayControl, send StartRecord and open
 * the gates for decoded uplink PCM and headset TTS downlink. pauseRecordCapture, stopInternal and
 * the exit methods close the TTS sessions, send StopRecord, release the RecordApi and restore the
 * earphone state. The session methods share sessionMutex and a set of volatile flags, so they must
 * run in order: enter, start, then pause or resume, then exit. Offline record-file listing and
 * download, and playback-mode syncing, go through lazily created helpers and the playback-mode
 * cache.
 */
package com.zenderex.atmosphere.headset

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.SystemClock
import app.instance.AppLog
import app.reflect.getStringRes
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.sender.RxBus2
import com.dalsaria.aw01.base.event.sender.RxBusSubscription
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.av.thfy.ThfyWelnoVelSessionStartPcm
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator
import diagnostics.logRecCmdStep
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import report.reportRecCmdStepFailure
import wuqi.tool.android.all.bluetooth.device.IDevice
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.PlayControlPreWarmResult
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.StartRecordResult
import wuqi.tool.android.sdk.StopRecordResult
import wuqi.tool.android.sdk.WuQiDeviceSession



/**
 * Log tag used by the app-state restore and cache-sync paths. The class itself logs under its
 * private TAG and logTag, which hold the same text.
 */
internal const val AV_AUDIO_TAG = "AudioVideoDeviceV2"
class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    /**
     * Guards enter, exit, start, pause, resume and the online-call mic toggle so they never
     * interleave. A kotlinx Mutex is not reentrant, so code already holding it must call
     * stopInternal and the Locked helpers directly and never a method that locks again.
     */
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

    /**
     * Elapsed-realtime stamp of the last successful StartRecord or resume ack. A value of 0 means
     * no ack in the current capture. startRecording, pauseRecordCapture, stopInternal and the
     * start-failure path reset it to 0.
     */
    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    /** 录音采集链路状态 */
    @Volatile
    internal var recordingCaptureState: RecordingCaptureState = RecordingCaptureState.IDLE

    /**
     * Coalescing window for restoring the headset to NORMAL. It applies only to the
     * "stopInternal_before_disconnect" reason, so a stop that follows a successful restore within
     * 400 ms re-reads the state instead of sending SET_APP_STATE again.
     */
    private val headsetRestoreNormalCoalesceMs = 400L

    /**
     * Holds -1 until the first successful NORMAL restore, and the coalescing check ignores
     * negative values. It is updated only after setAppStateFromLink returns without throwing.
     */
    private val lastHeadsetRestoreNormalSuccessElapsedMs = AtomicLong(-1L)

    /**
     * Raw uplink PCM frames handed to pcmDispatch. There is no replay and 64 slots drop the
     * oldest, so emitters never wait and a collector that falls more than 64 frames behind
     * silently loses the oldest ones.
     */
    private val audioFrames =
        MutableSharedFlow<ByteArray>(
            replay = 0,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Same delivery rules as audioFrames, but each item carries its direction and the buffer holds
     * 128 items before the oldest are dropped.
     */
    private val audioFramesWithDirection =
        MutableSharedFlow<CapturedAudioFrame>(
            replay = 0,
            extraBufferCapacity = 128,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Session state events for observers. With replay 0, a collector sees only events posted after
     * it subscribes. The 32-slot buffer drops the oldest event on overflow.
     */
    internal val headsetEvents =
        MutableSharedFlow<RecordingState>(
            replay = 0,
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /** 离线录音下载进度 */
    internal val melraNexDlProgress =
        MutableSharedFlow<MelraNexDownloadProgress>(
            replay = 0,
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Lets headset TTS downlink pass before StartRecord is acked. start and resume set it true
     * just before the PlayControl warm-up. The ack handler, the start-failure path, pause and stop
     * set it back to false.
     */
    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    /**
     * Gate for delivering decoded uplink PCM to the app. It opens only in
     * onZhuoyiStartRecordAckSuccessLocked, after the before-gate callback, and closes on pause,
     * stop and start failure.
     */
    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    /**
     * Set from the bound RecordApi at the end of enterRecordingInternal and cleared in
     * stopInternal after the TTS sessions close. Readers take a local snapshot because another
     * thread may null it.
     */
    @Volatile
    internal var playAudioHandler: AudioPlayHandler? = null

    /**
     * A non-null value means enterRecordingInternal finished binding. start, pause and resume fail
     * with "no_av_record_session" without it. stopInternal and the release helper null it before
     * releasing, so a later caller cannot reuse a released api.
     */
    @Volatile
    private var recordApi: RecordApi? = null

    /**
     * The SPP session can outlive recordApi. A stop without disconnect keeps it so the next enter
     * can reuse the RFCOMM link when canReuseZhuoyiSppSession accepts it.
     */
    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    /**
     * Stays null until a StartRecord ack, when it is filled from the negotiated audio or from the
     * scene defaults. enterRecordingInternal and stopInternal reset it to null.
     */
    @Volatile
    override var negotiatedCapturePcmFormat: CapturePcmFormat? = null

    /**
     * True for the span of stopInternal's teardown, and reset in its finally block.
     */
    @Volatile
    private var releasingByApp: Boolean = false

    /**
     * Chosen by the enter* methods before entering: true for audio/video translation and WelnoVel,
     * false for online call recording. It decides whether the PlayControl warm-up runs before
     * StartRecord.
     */
    @Volatile
    internal var needPlayControl: Boolean = false

    /**
     * Cleared when a capture starts or stops and on pause. startRecording resets it itself, so the
     * ack handler is called with resetFirstFrame=false.
     */
    @Volatile
    internal var firstFrameArrived: Boolean = false

    /** 首帧超时 Job */
    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    /**
     * Created on first use by recordFileSppOrCreate. Abort and release calls read it directly and
     * do nothing while it is still null.
     */
    @Volatile
    internal var recordFileSppCoordinator: EarphoneRecordFileSppCoordinator? = null

    @Volatile private var thfyBroadcastGateDelayJob: Job? = null

    /**
     * Cancels any pending delayed wake for the thfy broadcast gate and drops the reference, so a
     * later schedule starts fresh.
     */
    private fun cancelThfyBroadcastGateDelayWakeLocked() {
        thfyBroadcastGateDelayJob?.cancel()
        thfyBroadcastGateDelayJob = null
    }

    /**
     * Reset on every enter, pause and stop so the next uplink session can log its diagnostics
     * again.
     */
    @Volatile internal var avUplinkDiagLogged = false

    /** RxBus 订阅 */
    private var avRxSubscription: RxBusSubscription<EventPackage>? = null

    /**
     * Cleared together with avRxSubscription and avEventBridgeActive by unregisterAvEventBridge
     * during stop.
     */
    private var avDisposable: Disposable? = null

    /**
     * Read by the idle check in looksLikeIdleRecordingPipelineSansSppTeardown. While it is true,
     * exit performs a full stop even if nothing else is active.
     */
    @Volatile private var avEventBridgeActive = false

    /**
     * Receives both frame flows, so every frame it dispatches reaches observeCapturedAudioFrames
     * and observeCapturedAudioFramesWithDirection.
     */
    internal val pcmDispatch = AvPcmDispatch(audioFrames, audioFramesWithDirection)

    /**
     * Owns the yspfy and thfy headset TTS downlink sessions. It reads live session state back
     * through a snapshot provider built on this instance.
     */
    @JvmField
    val headsetTts = AvHeadsetTtsDownlinkController(AvTtsRuntimeSnapshotProvider(this))

    /**
     * Only posts the failure event and does not throw. stopInternal then chooses to skip
     * StopRecord and force an SPP disconnect.
     */
    private fun abortAfterPlayStopControlTransportNotReady() {
        val message = playStopControlTransportNotReadyMessage()
        postHeadsetEvent(PlayStopControlTransportNotReadyEvent(message))
    }

    /**
     * Only posts the StopRecord transport-not-ready event. Callers decide whether to release,
     * disconnect or fail the transition.
     */
    private fun abortAfterZhuoyiStopRecordTransportNotReady() {
        postHeadsetEvent(ZhuoyiStopRecordTransportNotReadyEvent(zhuoyiStopRecordTransportNotReadyMessage()))
    }

    /** 注册回调后挂起，直到耳机 BLE 命令返回结果 */
    internal suspend fun <T> awaitEarphoneBleCommand(
        commandId: IBaseID,
        register: (XFunc1<BluetoothOperateResult<T>?>) -> Unit
    ): BluetoothOperateResult<T> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Cancellation only logs. The registered callback can still fire later, and the
            // isActive check below drops it.
            AppLog.warn(TAG, "awaitEarphoneBleCommand cancelled commandId=$commandId")
        }
        // The callback is dropped once the coroutine has been cancelled or already resumed, so a
        // late or repeated result never resumes twice.
        // A reply without a result object resumes with a default (failed) result.
        register(XFunc1 { result ->
            if (continuation.isActive) {
                continuation.resume(result ?: BluetoothOperateResult())
            }
        })
    }

    /** SPP 下首次 StartRecord 未成功时，强制刷新 RFCOMM 后重试一次 */
    internal suspend fun awaitZhuoyiStartRecordAckLocked(api: RecordApi): Boolean {
        /** 单次 StartRecord 尝试 */
        suspend fun once(attempt: Int): StartRecordResult {
            // Times each attempt so the end log shows its cost in milliseconds.
            val beginMs = SystemClock.elapsedRealtime()
            AppLog.info(
                TAG,
                "awaitZhuoyiStartRecordAck: once begin attempt=$attempt scene=$sessionRecordScene" +
                    " thread=${Thread.currentThread().name}"
            )
            // Takes the scene and transport from the session fields, so they must already be set
            // by enterRecordingInternal.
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

        // Clears stale pending requests before the first attempt. This runs under the handler's
        // own monitor, the same lock the bind and refresh paths use when they clear it.
        api.getAudioHandler()?.let { audioHandler ->
            synchronized(audioHandler) {
                audioHandler.requestList.clear()
            }
        }
        val first = once(1)
        if (first.started) {
            AppLog.info(TAG, "awaitZhuoyiStartRecordAck: 首次成功 attempt=1")
            return true
        }
        // Only SPP gets the refresh-and-retry. Any other transport reports failure after one
        // attempt.
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) {
            AppLog.warn(TAG, "awaitZhuoyiStartRecordAck: 非 SPP 不重试 started=false")
            return false
        }
        val doRequestCode = first.doRequestCode
        // Labels the refresh for logs. A result with an explicit failure code 7 gives
        // "start_record_explicit_fail(7)", and anything else gives "start_record_timeout".
        val reason = if (first.isExplicitFailure()) {
            "start_record_explicit_fail($doRequestCode)"
        } else {
            "start_record_timeout"
        }
        AppLog.warn(
            TAG,
            "StartRecord 失败 doRequestCode=$doRequestCode，force refresh RFCOMM 后重试一次 reason=$reason" +
                " reusedSpp=$lastEnterUsedReusedZhuoyiSpp"
        )
        // If the RFCOMM refresh fails, no second StartRecord is sent and the caller sees false.
        if (!forceRefreshZhuoyiSppTransportLocked(api, reason)) {
            return false
        }
        // The retry starts from an empty receive buffer after a 380 ms pause. A failed first try
        // therefore costs its own wait, plus the refresh, plus 380 ms, plus the second attempt.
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
     * Fast bind for a reused, live SPP session. The api is bound to the handler before the
     * writeDelegate check, so a false return still leaves it set. The caller then falls back to
     * refreshSppBindingAndAwait.
     */
    private fun bindRecordApiOnLiveReusedSpp(recordSession: WuQiDeviceSession, api: RecordApi): Boolean {
        val device = recordSession.device
        if (device.connected && device.ready) {
            // A session that cannot register a play handler fails the fast path at once.
            val handler = recordSession.registerAudioPlayHandler() ?: return false
            api.setAudioHandler(handler)
            handler.transportReady = true
            // Clears data left on the handler from the previous capture, under the handler's
            // monitor.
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
     * Reuse needs an existing session, a BT-connected earphone, matching MACs, and a device that
     * is both connected and ready. Failing any one check forces a new session.
     */
    private fun canReuseZhuoyiSppSession(tws: TwsDeviceState): Boolean {
        val session = recordWuQiSession ?: return false
        if (!tws.isBtConnected) {
            return false
        }
        val targetMac = normalizeBtMacForCompare(tws.btMac)
        // A blank MAC from the earphone state never matches, which prevents two empty strings from
        // comparing equal.
        if (targetMac.isEmpty()) {
            return false
        }
        val device = session.device
        val sessionMac = normalizeBtMacForCompare(device.device?.address)
        // Prefers the platform BluetoothDevice address and falls back to the session device's own
        // address when that one is missing or empty.
        val comparedMac = if (sessionMac.isEmpty()) normalizeBtMacForCompare(device.address) else sessionMac
        if (comparedMac != targetMac) {
            return false
        }
        return device.connected && device.ready
    }

    /**
     * Closes yspfy first. If it reports false, the thfy session is left open and the method
     * returns false at once.
     */
    internal suspend fun closeHeadsetTtsPlaySessions(
        playHandlerOverride: AudioPlayHandler?,
        flushTailYspfy: Boolean,
        flushTailThfy: Boolean
    ): Boolean {
        if (!headsetTts.closeYspfySession(flushTailYspfy, playHandlerOverride)) {
            return false
        }
        return headsetTts.closeThfySession(flushTailThfy, playHandlerOverride)
    }

    /**
     * Readiness results that are neither ready nor not-ready fall through without a log or an
     * exception.
     */
    internal suspend fun ensureEarphoneReadyForPrepare(scene: SceneType, traceLabel: String, reason: String) {
        val readiness = EarphonePrepareReadiness.check(scene, reason)
        if (readiness == EarphoneReadinessReady) {
            logRecCmdStep(traceLabel, "1.1", "BLE 已就绪 reason=$reason")
        } else if (readiness is EarphoneReadinessNotReady) {
            reportRecCmdStepFailure(
                traceLabel,
                "1.1",
                "BLE/cmdPass 未就绪 reason=${readiness.reason} bt=${readiness.bt} earBle=${readiness.earBle}" +
                    " cmdPass=${readiness.cmdPass} mac=${readiness.mac}"
            )
            AppLog.warn(TAG, "$reason: earphone not ready ${readiness.reason}")
            // The exception is caught by the runCatching in enterRecordingInternal, which turns it
            // into a failed Result before any SPP work starts.
            throw IllegalStateException("earphone_ble_not_connected")
        }
    }

    companion object {
        private const val FIRST_FRAME_TIMEOUT_MS = 6000L
        private const val REUSE_ZHUOYI_SPP_AFTER_STOP = true
        private const val STOP_RECORD_MAX_WAIT_MS_AFTER_FILE_FLUSH = 6000L
        private const val TAG = "AudioVideoDeviceV2"
        /**
         * Pause before the StartRecord retry. startRecording and resumeRecordCapture use their own
         * literal 380 ms delays.
         */
        private const val ZHUOYI_RECORD_PRE_CMD_DELAY_MS = 380L

        @JvmField
        var enableYspfyStereoPlayControlProfile: Boolean = false

        /**
         * The channel mode lives in EarphoneRecordFileChannelPolicy, so getting and setting it
         * here works on process-wide state rather than on this instance.
         */
        @JvmStatic
        fun getEarphoneRecordFileChannelMode(): EarphoneRecordFileChannelMode =
            EarphoneRecordFileChannelPolicy.mode

        @JvmStatic
        fun setEarphoneRecordFileChannelMode(mode: EarphoneRecordFileChannelMode) {
            EarphoneRecordFileChannelPolicy.mode = mode
        }
    }

    /**
     * Does nothing on non-SPP transports. For SPP it first tries a revive, then checks six
     * conditions. If any one is false it posts a failure event and throws.
     */
    private suspend fun ensureZhuoyiRecordTransportReadyBeforeStart(api: RecordApi, op: String) {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return
        tryReviveZhuoyiSppTransportLocked(api)
        val twsInfo: TwsDeviceState = IDeviceManager.get().getTwsInfo()
        val sess = recordWuQiSession
        val dev: IDevice? = sess?.device
        val h: AudioPlayHandler? = api.getAudioHandler()
        val btConnected = twsInfo.isBtConnected
        // All six must hold: BT connected, a session device, that device connected and ready, a
        // handler marked transportReady, and a handler with a write delegate.
        val ok =
            btConnected &&
                dev != null &&
                dev.connected &&
                dev.ready &&
                h?.transportReady == true &&
                h.writeDelegate != null
        if (!ok) {
            val btDevice: BluetoothDevice? = dev?.device
            AppLog.d(
                TAG,
                "ensureZhuoyiRecordTransportReadyBeforeStart($op) fail bt=$btConnected sess=${dev != null} " +
                    "connected=${dev?.connected} ready=${dev?.ready} transport=${h?.transportReady} " +
                    "writeDelegate=${h?.writeDelegate != null} mac=${btDevice?.address}",
            )
            val msg = zhuoyiStopRecordTransportNotReadyMessage()
            // Only op "resume" posts RecordingResumeFailed. Any other op, including "start", posts
            // RecordingStartFailed.
            if (op == "resume") {
                failRecordingTransition(RecordingResumeFailed(msg), "resume_spp_not_ready")
            } else {
                failRecordingTransition(RecordingStartFailed(msg), "start_spp_not_ready")
            }
        }
    }


    /**
     * Best-effort check before an earphone command. A missing session or device returns quietly,
     * and the revive result is ignored, so a failed revive surfaces later as a command failure.
     */
    private suspend fun ensureZhuoyiSppAliveBeforeZhuoyiCmd(api: RecordApi, stage: String) {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return
        val sess = recordWuQiSession ?: return
        val dev = sess.device ?: return
        if (!dev.connected || !dev.ready) {
            AppLog.d(TAG, "ensureZhuoyiSppAliveBeforeZhuoyiCmd($stage): SPP down, refresh")
            tryReviveZhuoyiSppTransportLocked(api)
        }
    }



    private val logTag = "AudioVideoDeviceV2"


    /**
     * Runs the whole enter under sessionMutex and returns a Result instead of throwing. The order
     * is: prepare the earphone app state, open or reuse SPP, bind RecordApi, then publish the api.
     */
    private suspend fun enterRecordingInternal(recordScene: RecordScene): Result<Unit> {
        return sessionMutex.withLock {
            val scene = recordScene
            val app = Utils.getApp()

            // A repeated enter for the same scene with a bound api in IDLE or CAPTURING returns
            // success without touching the headset. RECORDING or PAUSED, or a different scene,
            // goes through the full enter again.
            if (sessionRecordScene == scene && recordApi != null &&
                (recordingCaptureState == RecordingCaptureState.IDLE ||
                    recordingCaptureState == RecordingCaptureState.CAPTURING)
            ) {
                AppLog.info(logTag, "enterRecordingInternal: idempotent skip scene=$scene state=$recordingCaptureState")
                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.0skip",
                        "重复 enter 已忽略：同场景卓翼链路已存在 state=$recordingCaptureState（避免二次 prepare/bind/StartRecord）"
                    )
                }
                return@withLock Result.success(Unit)
            }

            // 失败时若 prepare 已成功，则回滚恢复头机状态
            var headsetPrepared = false
            // Every failure in this block, including check and error, becomes a failed Result
            // rather than escaping the mutex.
            val result = runCatching {
                val tws = IDeviceManager.get().getTwsInfo()
                // The earphone must be BT-connected and report a non-blank MAC before the adapter
                // resolves the remote device. A missing adapter fails with "no_bluetooth_adapter".
                check(tws.isBtConnected) { "earphone_bt_not_connected" }
                val mac = tws.btMac.trim()
                check(mac.isNotBlank()) { "earphone_bt_mac_empty" }
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val device = adapter?.getRemoteDevice(mac)
                    ?: error("no_bluetooth_adapter")

                // Session fields are reset before prepare, so a failed enter leaves the capture
                // state IDLE and the format unset.
                recordingCaptureState = RecordingCaptureState.IDLE
                sessionRecordScene = scene
                negotiatedCapturePcmFormat = null
                // The dispatch mode is derived from the scene. Entering WelnoVel also notifies the
                // session-start PCM helper.
                pcmDispatch.applyModeForRecordScene(scene)
                if (pcmDispatch.mode == AvPcmDispatchMode.WelnoVel) {
                    ThfyWelnoVelSessionStartPcm.onEnterWelnoVelSession()
                }
                sessionTransport = WuQiDeviceSession.Transport.SPP

                // AUDIO_VIDEO always prepares translation. CALL prepares WelnoVel or online call
                // recording depending on the dispatch mode. The prepare methods throw on a bad
                // headset state, so headsetPrepared turns true only after one returns.
                when (scene) {
                    RecordScene.AUDIO_VIDEO -> headsetPrepared = prepareAudioVideoTranslationSession(app, tws)
                    // A CALL scene whose dispatch mode is neither WelnoVel nor
                    // OnlineCallRecording skips prepare and leaves headsetPrepared false.
                    RecordScene.CALL -> headsetPrepared = when (pcmDispatch.mode) {
                        AvPcmDispatchMode.WelnoVel ->
                            prepareWelnoVelSession(app, tws)
                        AvPcmDispatchMode.CallOnlineRecording ->
                            prepareOnlineCallRecordingSession(app, tws)
                        else -> false
                    }
                    else -> Unit
                }

                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.0",
                        "前置 BLE+5.2.12.5 已完成，开始卓翼 SPP 建链 scene=$scene dispatch=${pcmDispatch.mode}"
                    )
                }

                // Detaches the state callback of any existing session before deciding whether to
                // reuse it.
                runCatching {
                    recordWuQiSession?.device?.stateChangeDelegate = null
                }
                // Recorded in lastEnterUsedReusedZhuoyiSpp so the later StartRecord and
                // PlayControl logs can show whether the link was reused.
                val canReuse = recordWuQiSession != null && canReuseZhuoyiSppSession(tws)
                lastEnterUsedReusedZhuoyiSpp = canReuse

                val recordSession: WuQiDeviceSession = when {
                    canReuse -> {
                        AppLog.info(logTag, "enterRecordingInternal: reuse Zhuoyi SPP mac=$mac")
                        if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                            logRecCmdStep(
                                recCmdBizLabel(scene),
                                "3.1",
                                "卓翼录音 SPP 复用已有 RFCOMM mac=$mac"
                            )
                        }
                        recordWuQiSession!!
                    }
                    else -> {
                        if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                            logRecCmdStep(
                                recCmdBizLabel(scene),
                                "3.1",
                                "卓翼录音 SPP 新建并 connect mac=$mac"
                            )
                        }
                        // Before a new session is created, any old one is detached and
                        // disconnected, with each step wrapped so a failure there cannot stop the
                        // new connect.
                        recordWuQiSession?.let { old ->
                            runCatching {
                                old.device.stateChangeDelegate = null
                            }
                            runCatching {
                                old.disconnect()
                            }
                            recordWuQiSession = null
                        }
                        // The new session is published to recordWuQiSession before connect, so a
                        // later stop or enter can find and tear it down even if binding fails.
                        val deviceImpl = WuQiDeviceSession.createDevice(device, WuQiDeviceSession.Transport.SPP)
                        val newSession = WuQiDeviceSession(deviceImpl)
                        recordWuQiSession = newSession
                        newSession.connect()
                        newSession
                    }
                }

                val api = RecordApi()
                // A reused link tries the fast bind first and then a refresh with a 30 s wait. A
                // new link waits up to 30 s for the session to become ready.
                val bound = if (canReuse) {
                    val fastOk = bindRecordApiOnLiveReusedSpp(recordSession, api)
                    if (fastOk) {
                        AppLog.info(logTag, "enterRecordingInternal: reused SPP fast bind (skip refresh)")
                    }
                    fastOk || recordSession.refreshSppBindingAndAwait(api, 30000L)
                } else {
                    recordSession.bindWhenReady(api, 30000L)
                }

                var bindAttemptOk = bound
                // Only a reused link gets one more chance: a revive and then a second
                // refresh-and-await. A new session that fails to bind goes straight to the error
                // below.
                if (!bindAttemptOk && canReuse) {
                    bindAttemptOk = tryReviveZhuoyiSppTransportLocked(api)
                    if (bindAttemptOk) {
                        bindAttemptOk = recordSession.refreshSppBindingAndAwait(api, 30000L)
                    }
                }
                // Both errors leave recordApi unchanged and trigger the rollback of the prepared
                // headset state.
                if (!bindAttemptOk && canReuse) {
                    AppLog.warn(logTag, "bindWhenReady failed on reused SPP, forcing full disconnect")
                    error("spp_record_handler_not_ready_after_reuse")
                }
                if (!bindAttemptOk) {
                    AppLog.warn(logTag, "RecordApi bind to SPP session not ready in time")
                    error("spp_record_handler_not_ready")
                }

                AppLog.info(
                    logTag,
                    "enterRecordingInternal: RecordApi bind OK reusedSpp=$canReuse scene=$sessionRecordScene dispatch=${pcmDispatch.mode} btMac=$mac"
                )
                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.2",
                        "RecordApi bind 成功 reusedSpp=$canReuse（快绑或 refresh RFCOMM）→ clearAudioHandlerRxBuffer+resetWireSeq"
                    )
                }
                // Drops any bytes received during binding so the first uplink data after
                // StartRecord starts clean.
                api.clearAudioHandlerRxBuffer()

                // The handler is published for TTS downlink and for stop, which uses it to decide
                // whether to flush the tail of each TTS session.
                playAudioHandler = api.getAudioHandler()
                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.3",
                        "bind 后固定退让 300ms 结束；已绑定 playAudioHandler（下行 TTS 走 PlayControl/AudioDataTrans，随首包再建会话）"
                    )
                }
                // Decoder options use the scene defaults here. They are replaced by the negotiated
                // values once StartRecord is acked.
                pcmDispatch.applyDefaultDecoderOptions(sessionRecordScene, sessionTransport)
                avUplinkDiagLogged = false

                api.setOnRecordDataListener(uplinkRecordDataHandler())
                // Assigned last, so recordApi turns non-null only after every earlier step has
                // succeeded. The idempotent check above relies on that.
                recordApi = api
            }
            // Rollback runs only when a prepare step had already switched the headset state, and
            // any error in the restore itself is swallowed.
            if (result.isFailure) {
                runCatching {
                    if (headsetPrepared) {
                        tryRestoreHeadsetAppStateToNormal("enterRecordingInternal_failure_rollback")
                    }
                }
            }
            result
        }
    }


    /**
     * Shared by the audio/video and call-translation exits. It keeps the SPP link, and its caller
     * reason lets stopInternal return at once when nothing is active.
     */
    private suspend fun exitModeInternal(): Result<Unit> =
        sessionMutex.withLock {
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
        // Closes the early TTS downlink gate before the failure event, so no downlink passes after
        // a failed warm-up.
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        val msg = zhuoyiStartRecordFailedUserMessage(sessionRecordScene)
        AppLog.warn(
            TAG,
            "$op PlayControl 明确失败且 refresh 后仍失败 code=$explicitFailureCode"
        )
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
    private fun failRecordingTransition(event: RecordingState, reason: String): Nothing {
        // The return type Nothing lets callers use this in elvis and if branches. Inside
        // runCatching the thrown error becomes the failed Result, after the event has already been
        // posted.
        postHeadsetEvent(event)
        error(reason)
    }


    /**
     * True only for a non-disconnect stop with no pending TTS teardown, no api or play handler,
     * IDLE capture, a closed PCM gate and no event bridge. In that case an exit has nothing to
     * undo.
     */
    private fun looksLikeIdleRecordingPipelineSansSppTeardown(disconnectSpp: Boolean): Boolean {
        if (disconnectSpp) return false
        if (headsetTts.hasHeadsetPlayDownlinkPendingTeardown()) return false
        return recordApi == null &&
                playAudioHandler == null &&
                recordingCaptureState == RecordingCaptureState.IDLE &&
                !allowEmitDecodedPcmToApp &&
                !avEventBridgeActive
    }


    /**
     * Drops colons and upper-cases the rest, so "a1:b2:c3:d4:e5:f6" and "A1B2C3D4E5F6" compare
     * equal. A null input gives an empty string.
     */
    private fun normalizeBtMacForCompare(mac: String?): String =
        mac?.replace(":", "")?.uppercase(Locale.US).orEmpty()


    /**
     * A real first uplink frame replaces the delayed wake: the timer is cancelled and the gate
     * advances at once.
     */
    internal fun onThfyFirstUplinkFrameForBroadcastGateLocked() {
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
        // Order matters here. The decoder and format are synced and the state becomes RECORDING
        // before the callback. Only then do the PCM gate, the TTS AudioDataTrans gate and the
        // watchdog open.
        AppLog.info(
            TAG,
            "onZhuoyiStartRecordAckSuccessLocked enter op=$op scene=$sessionRecordScene" +
                    " dispatch=${pcmDispatch.mode} captureState=$recordingCaptureState" +
                    " thread=${Thread.currentThread().name}",
        )
        // Replaces the scene-default decoder settings applied at enter with the ones from the
        // bound api.
        pcmDispatch.syncDecoderFromRecordApi(api, sessionRecordScene, sessionTransport)
        refreshNegotiatedCapturePcmFormatLocked(api)
        recordingCaptureState = RecordingCaptureState.RECORDING
        if (resetFirstFrame) {
            firstFrameArrived = false
        }
        // Stamped before the callback, so anything the callback triggers already sees the ack
        // time.
        zhuoyiStartRecordAckElapsedMs = SystemClock.elapsedRealtime()
        AppLog.info(
            TAG,
            "onZhuoyiStartRecordAckSuccessLocked 即将 beforeAllowEmitDecoded(RecordingStarted)"
        )
        // startRecording posts RecordingReady here, so observers get that event before any decoded
        // PCM can reach the frame flows.
        beforeAllowEmitDecodedPcm()
        AppLog.info(TAG, "onZhuoyiStartRecordAckSuccessLocked beforeAllowEmitDecoded 已返回")
        // Opening the PCM gate and closing the pre-ack downlink gate happen together. After the
        // ack, downlink goes through the regular AudioDataTrans path opened next.
        allowEmitDecodedPcmToApp = true
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        headsetTts.onHeadsetTtsAudioDataTransGateOpened()
        startFirstFrameTimeoutWatchdogLocked()
        afterGateOpened()
        // Applies only to CALL with WelnoVel and PlayControl. Since resume passes "Resume
        // StartRecord", it latches the gate open at once, while a fresh "StartRecord" waits for
        // the first uplink frame or the delayed wake.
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
        // Only a fresh StartRecord in a WelnoVel call with PlayControl schedules the default start
        // PCM. Resume never does, because its op differs.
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
            // Each chunk is checked again when it is delivered. If the session has left CALL or
            // stopped RECORDING by then, the chunk is dropped.
            ThfyWelnoVelSessionStartPcm.tryScheduleSendAfterStartRecordAck { chunk, direction ->
                if (sessionRecordScene == RecordScene.CALL &&
                        recordingCaptureState == RecordingCaptureState.RECORDING
                ) {
                    headsetTts.playThfyTtsPcmToHeadset(chunk, audioDirection = direction)
                }
            }
        }
    }


    /**
     * Returns the raw value read from the earphone for the prepare step and the peek API, which do
     * their own comparison with the cache.
     */
    private suspend fun fetchAvTranslationPlaybackModeFromEarphoneRaw(): Result<EarphoneAvTranslationPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            // The query runs on the IO dispatcher and leaves the local cache as it is.
            GetAvTranslationPlaybackModeCoroutine(this@AudioVideoDeviceManagerV2Impl).fetch()
        }


    /**
     * Reads the WelnoVel playback mode from the earphone on the IO dispatcher.
     */
    internal suspend fun fetchWelnoVelPlaybackModeFromEarphoneRaw(): Result<EarphoneWelnoVelPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            WelnoVelPlaybackModeFetch(this@AudioVideoDeviceManagerV2Impl)()
        }


    /**
     * SPP 会话下刷新 RFCOMM 并等待就绪，把新的 handler 交给 [api]。
     *
     * @return 刷新后设备是否仍已连接且就绪。
     */
    internal suspend fun forceRefreshZhuoyiSppTransportLocked(api: RecordApi?, reason: String): Boolean {
        // Returns false without doing anything on non-SPP transports or when no session exists.
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return false
        val sess = recordWuQiSession ?: return false
        val dev = sess.device
        AppLog.debug(
            TAG,
            "forceRefreshZhuoyiSppTransport: refresh RFCOMM reason=$reason mac=${dev.device?.address} connected=${dev.connected} ready=${dev.ready}",
        )
        // Waits up to 10 s for the refreshed link. If the refresh yields no handler or readiness
        // times out, the api keeps its old handler and the result is false.
        val h = sess.refreshSppRfcommForReuse() ?: return false
        val ok = sess.awaitReady(10_000L)
        if (!ok) return false
        // A null api is allowed: the new handler is still marked ready and cleared but not bound
        // to anything.
        api?.setAudioHandler(h)
        h.transportReady = true
        synchronized(h) {
            h.clear()
            h.requestList.clear()
        }
        // The result reflects the device state after the refresh, so a link that dropped again
        // during the wait still reports false.
        return dev.connected && dev.ready
    }


    /** StopRecord 结果的 doRequestCode 为 -3 时视为传输未就绪。 */
    private fun isZhuoyiStopRecordTransportNotReady(result: StopRecordResult?): Boolean =
        result != null && result.doRequestCode == -3


    /**
     * Resolves the user-facing message through the string resources at call time.
     */
    private fun playStopControlTransportNotReadyMessage(): String =
        getStringRes(R.string.av_headset_play_stop_control_transport_not_ready)


    /** 先 tryEmit；失败时在协程内挂起 emit。 */
    internal fun postHeadsetEvent(event: RecordingState) {
        // Logs the outcome of tryEmit for the ready, start-failed and finished events only.
        val emitted = headsetEvents.tryEmit(event)
        if (event is RecordingReady || event is RecordingStartFailed || event is RecordingFinished) {
            AppLog.info(
                TAG,
                "postHeadsetEvent ${event::class.simpleName} tryEmit=$emitted thread=${Thread.currentThread().name}"
            )
        }
        // Falls back to a suspending emit on ServiceHub's scope, so the caller never blocks.
        // Events posted that way may reach observers after later ones.
        if (!emitted) {
            ServiceHub.coroutineScope.launch {
                headsetEvents.emit(event)
            }
        }
    }



    /**
     * Requires NORMAL before switching to AUDIO_VIDEO_TRANSLATION and throws otherwise. Once the
     * switch is done, the only later failure, a playback-mode read error, is logged and the method
     * still returns true.
     */
    suspend fun prepareAudioVideoTranslationSession(context: Context, device: TwsDeviceState): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.AudioVideoTranslation,
            traceLabel = "yspfy",
            reason = "prepare_audio_video_translation",
        )
        logRecCmdStep(
            "yspfy",
            "1.1",
            "5.2.12.4 GET_APP_STATE 请求前：BLE 已连接且 cmdPass=true",
        )
        // 音视频：1.1 GET_APP_STATE（5.2.12.4）→ 2a/2b SET_APP_STATE → AUDIO_VIDEO_TRANSLATION
        val headsetState = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        logRecCmdStep(
            "yspfy",
            "1.1",
            "5.2.12.4 GET_APP_STATE 应答 state=$headsetState" +
                "（非正常=NORMAL 以外，本流程要求 NORMAL）",
        )
        // Unlike the call paths, re-entering an earphone already in AUDIO_VIDEO_TRANSLATION is
        // rejected here.
        if (headsetState != AppStateValue.NORMAL) {
            reportRecCmdStepFailure(
                "yspfy",
                "1.1",
                "耳机互斥态非正常：$headsetState，中止进入音视频翻译",
            )
            AppLog.debug("AudioVideoDeviceV2", "prepareAudioVideoTranslationSession: headset app state not normal, current=$headsetState")
            error("headset_app_state_not_normal")
        }
        logRecCmdStep(
            "yspfy",
            "2a",
            "5.2.12.5 SET_APP_STATE 将下发 target=AUDIO_VIDEO_TRANSLATION",
        )
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.AUDIO_VIDEO_TRANSLATION,
        )
        logRecCmdStep(
            "yspfy",
            "2b",
            "5.2.12.5 SET_APP_STATE 已下发完成 target=AUDIO_VIDEO_TRANSLATION",
        )
        // 100 ms pauses surround the playback-mode read after SET_APP_STATE.
        delay(100)
        // The cached mode is compared with the earphone's. On a mismatch the earphone's value
        // overwrites the cache and nothing is sent to the earphone.
        val avDesired = AvPlaybackModeCache.resolveAvTranslationPlaybackModeFromCache()
        val rawAv = fetchAvTranslationPlaybackModeFromEarphoneRaw()
        if (rawAv.isFailure) {
            reportRecCmdStepFailure(
                "yspfy",
                "2.1",
                "0x8E GET 播报模式失败，跳过与缓存对齐 err=${rawAv.exceptionOrNull()?.message}",
            )
            AppLog.debug(
                "AudioVideoDeviceV2",
                "prepareAudioVideoTranslationSession: AV 0x8E raw get failed, skip local reconcile err=${rawAv.exceptionOrNull()?.message}",
            )
        } else {
            val earphone = rawAv.getOrThrow()
            if (earphone != avDesired) {
                logRecCmdStep(
                    "yspfy",
                    "2.1",
                    "0x8E GET 与缓存不一致 device=$earphone cacheDesired=$avDesired → 仅以耳机为准回填本地缓存（不向耳机 SET）",
                )
                AvPlaybackModeCache.applyAvTranslationPlaybackModeToCache(earphone)
            } else {
                logRecCmdStep(
                    "yspfy",
                    "2.1",
                    "0x8E GET 与缓存一致 mode=$earphone",
                )
            }
        }
        delay(100)
        return true
    }


    /**
     * Accepts NORMAL or an existing CALL_TRANSLATION, switches to CALL_TRANSLATION, then aligns
     * the playback mode with the cache. A failed alignment is only reported.
     */
    suspend fun prepareWelnoVelSession(context: Context, device: TwsDeviceState): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.WelnoVel,
            traceLabel = "call",
            reason = "prepare_call_translation",
        )
        logRecCmdStep(
            "call",
            "1.1",
            "5.2.12.4 GET_APP_STATE 请求（通话翻译前置）",
        )
        // 通话：1.1 GET_APP_STATE（5.2.12.4）→ 2a/2b SET_APP_STATE → CALL_TRANSLATION；随后 2.1 在 0x8F 对齐缓存所设播报模式
        val headsetState = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        logRecCmdStep(
            "call",
            "1.1",
            "5.2.12.4 GET_APP_STATE 应答 state=$headsetState",
        )

        // 可以进入通话翻译的合法态：NORMAL（正常）+ CALL_TRANSLATION（重入）。
        // AUDIO_VIDEO_TRANSLATION 不能直接切到 CALL_TRANSLATION。
        val callStateOk = headsetState == AppStateValue.NORMAL || headsetState == AppStateValue.CALL_TRANSLATION
        if (!callStateOk) {
            reportRecCmdStepFailure(
                "call",
                "1.1",
                "互斥态非 NORMAL 且非 CALL_TRANSLATION：$headsetState",
            )
            AppLog.warn("AudioVideoDeviceV2", "WelnoVel: headsetState=$headsetState not normal or call_translation; still proceed by product policy")
            // Throws despite the wording of the log, so enterRecordingInternal fails before any
            // SPP work.
            error("err not in normal state")
        }
        logRecCmdStep(
            "call",
            "2a",
            "5.2.12.5 SET_APP_STATE 将下发 target=CALL_TRANSLATION",
        )
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.CALL_TRANSLATION,
        )
        logRecCmdStep(
            "call",
            "2b",
            "5.2.12.5 SET_APP_STATE 已下发完成 target=CALL_TRANSLATION",
        )
        // Unlike the audio/video path, this direction pushes the cached mode to the earphone when
        // the two differ.
        val callPlaybackAligned = syncEnsureWelnoVelPlaybackModeByCache()
        if (callPlaybackAligned.isFailure) {
            reportRecCmdStepFailure(
                "call",
                "2.1",
                "0x8F 通话翻译播报模式对齐失败 err=${callPlaybackAligned.exceptionOrNull()?.message}",
            )
            AppLog.debug(
                "AudioVideoDeviceV2",
                "prepareWelnoVelSession: Call 0x8F align failed, skip local reconcile err=${callPlaybackAligned.exceptionOrNull()?.message}",
            )
        }
        return true
    }

    /**
     * StartRecord 前预建耳机 PlayControl；明确失败时刷新 RFCOMM 后重试一次，仍失败则终止 StartRecord。
     */
    internal suspend fun prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api: RecordApi, op: String) {
        // Without PlayControl this returns at once. With it, the warm-up is bracketed by 100 ms
        // pauses, giving at least 200 ms before the caller's own StartRecord delay.
        if (!needPlayControl) return
        delay(100L)
        // An exception in the first warm-up counts as success, so only an explicit failure code
        // leads to the refresh and retry.
        val preWarm = runCatching { headsetTts.establishHeadsetPlayControlBeforeZhuoyiStartRecord() }
            .getOrElse { e ->
                AppLog.d(TAG, "$op StartRecord 前耳机 PlayControl 预建立异常：${e.message}")
                PlayControlPreWarmResult.ok()
            }
        delay(100L)
        // Without an explicit failure, the link is checked once more and StartRecord proceeds.
        if (!preWarm.hasExplicitFailure) {
            ensureZhuoyiSppAliveBeforeZhuoyiCmd(api, "$op-after-play-warmup")
            return
        }
        val code = preWarm.explicitFailureCode
        AppLog.d(
            TAG,
            "$op PlayControl 明确失败 code=$code，refresh RFCOMM 后重试一次 reusedSpp=$lastEnterUsedReusedZhuoyiSpp",
        )
        // If the refresh fails, the failure event is posted and the method throws without a second
        // warm-up.
        if (!forceRefreshZhuoyiSppTransportLocked(api, "play_control_explicit_fail($code)")) {
            failPlayControlBeforeZhuoyiStartRecordLocked(op, code)
        }
        api.clearAudioHandlerRxBuffer()
        delay(100L)
        // On the retry an exception counts as explicit failure code -1, so any error now ends the
        // start or resume.
        val retry = runCatching { headsetTts.establishHeadsetPlayControlBeforeZhuoyiStartRecord() }
            .getOrElse { PlayControlPreWarmResult.explicitFailure(-1) }
        delay(100L)
        if (retry.hasExplicitFailure) {
            failPlayControlBeforeZhuoyiStartRecordLocked(op, retry.explicitFailureCode)
        }
        ensureZhuoyiSppAliveBeforeZhuoyiCmd(api, "$op-after-play-warmup")
    }


    /**
     * Accepts NORMAL or ONLINE_CALL_RECORDING and switches to ONLINE_CALL_RECORDING. No
     * playback-mode step runs for this scene.
     */
    internal suspend fun prepareOnlineCallRecordingSession(
        context: Context,
        earphoneForRecord: TwsDeviceState,
    ): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.CallRecording,
            "call",
            "prepare_online_call_recording",
        )
        logRecCmdStep("call", "1.1", "5.2.12.4 GET_APP_STATE 请求（在线通话录音前置）")
        val st = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        logRecCmdStep("call", "1.1", "5.2.12.4 GET_APP_STATE 应答 state=$st")
        // Any other state throws, so enterRecordingInternal fails and no rollback runs, because
        // headsetPrepared is still false.
        if (st != AppStateValue.NORMAL && st != AppStateValue.ONLINE_CALL_RECORDING) {
            reportRecCmdStepFailure("call", "1.1", "互斥态非 NORMAL 且非 ONLINE_CALL_RECORDING：$st")
            AppLog.d(TAG, "OnlineCallRecording: headsetState=$st not normal or online_call_recording; still proceed by product policy")
            error("headset_app_state_not_normal")
        }
        logRecCmdStep("call", "2a", "5.2.12.5 SET_APP_STATE 将下发 target=ONLINE_CALL_RECORDING")
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.ONLINE_CALL_RECORDING,
        )
        logRecCmdStep("call", "2b", "5.2.12.5 SET_APP_STATE 已下发完成 target=ONLINE_CALL_RECORDING")
        return true
    }


    /**
     * Any failure to read the state yields null. The two callers treat null as not being in the
     * queried mode.
     */
    private suspend fun queryHeadsetAppStateOrNull(): AppStateValue? = withContext(Dispatchers.Default) {
        runCatching { UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp()) }.getOrNull()
    }


    /**
     * AUDIO_VIDEO maps to "yspfy" and CALL to "call"; every other scene uses its enum name.
     */
    private fun recCmdBizLabel(scene: RecordScene): String = when (scene) {
        RecordScene.AUDIO_VIDEO -> "yspfy"
        RecordScene.CALL -> "call"
        else -> scene.name
    }


    /** 双重检查加锁：首次访问时创建录音文件 SPP 协调器。 */
    internal fun recordFileSppOrCreate(): EarphoneRecordFileSppCoordinator {
        // Fast path without the lock. The field is @Volatile, so a coordinator published by
        // another thread is seen here.
        recordFileSppCoordinator?.let { return it }
        synchronized(this) {
            val existing = recordFileSppCoordinator
            if (existing == null) {
                // The coordinator reads the earphone state through a lambda on each use rather
                // than a snapshot, and reports progress through melraNexDlProgressHandler.
                val created = EarphoneRecordFileSppCoordinator({ IDeviceManager.get().getTwsInfo() }, melraNexDlProgressHandler())
                recordFileSppCoordinator = created
                return created
            }
            return existing
        }
    }


    /**
     * Prefers the audio format negotiated by the api. Without one, it uses the scene's default
     * options and converts their rate and channel count to Int.
     */
    private fun refreshNegotiatedCapturePcmFormatLocked(currentApi: RecordApi) {
        val negotiatedAudio = currentApi.getLastNegotiatedAudio()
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
        // Both fields are cleared before the old objects are released, so no concurrent reader
        // picks up an api or session being torn down.
        val oldApi = recordApi
        recordApi = null
        val oldSession = recordWuQiSession
        if (hardDisconnectTransport) {
            recordWuQiSession = null
        }
        // Release and delegate detach always happen. Disconnect happens only when
        // hardDisconnectTransport is set, and each step's errors are swallowed.
        oldApi?.clearAudioHandlerRxBuffer()
        oldApi?.release()
        try {
            oldSession?.device?.stateChangeDelegate = null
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


    /**
     * At most one delayed wake is pending: an earlier job is cancelled before a new polling job
     * starts on the IO dispatcher.
     */
    private fun scheduleThfyBroadcastGateDelayWakeLocked() {
        cancelThfyBroadcastGateDelayWakeLocked()
        thfyBroadcastGateDelayJob = ServiceHub.coroutineScope.launch(Dispatchers.IO) {
            TtsProgressPollCoroutine(this@AudioVideoDeviceManagerV2Impl).poll()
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


    /**
     * Replaces any running watchdog, so the field holds only the job for the latest ack.
     */
    private fun startFirstFrameTimeoutWatchdogLocked() {
        firstFrameTimeoutJob?.cancel()
        firstFrameTimeoutJob = ServiceHub.coroutineScope.launch {
            FirstFrameTimeoutCoroutine(this@AudioVideoDeviceManagerV2Impl).await()
        }
    }


    /**
     * 停止录制并收口：关闭耳机 TTS 播放、复位采集状态、StopRecord（必要时重试一次）、
     * 释放 [RecordApi]，按 [disconnectSpp] 与 StopRecord 结果决定是否断开 SPP。
     */
    internal suspend fun stopInternal(disconnectSpp: Boolean = false, callerReason: String = "unspecified") {
        // Only the host exit reason may take this early return. Pause and other callers always run
        // the full teardown.
        if (callerReason == "exit_mode(user_or_host)" && looksLikeIdleRecordingPipelineSansSppTeardown(disconnectSpp)) {
            return
        }
        AppLog.info("AudioVideoDeviceV2", "stopInternal begin reason=$callerReason disconnectSpp=$disconnectSpp")
        // Gates are closed before the TTS sessions are closed, so no decoded PCM or early downlink
        // passes during teardown.
        releasingByApp = true
        ThfyWelnoVelSessionStartPcm.onStopWelnoVelSession()
        headsetTts.resetStreamEndCoordinator()
        val playAudioHandler = this.playAudioHandler
        allowEmitDecodedPcmToApp = false
        allowHeadsetPlayDownlinkBeforeRecordAck = false
        // Flushes the tail of both TTS sessions only when a snapshot handler exists with a ready
        // transport and a write delegate. Otherwise the sessions close without a flush.
        val flushTail = playAudioHandler != null &&
            playAudioHandler.transportReady &&
            playAudioHandler.writeDelegate != null

        // false：StopControl 通道未就绪，跳过 StopRecord
        val playStopControlReady = try {
            // After a successful close, a 200 ms pause comes before the capture state is torn
            // down.
            if (closeHeadsetTtsPlaySessions(playAudioHandler, flushTail, flushTail)) {
                delay(200L)
                true
            } else {
                abortAfterPlayStopControlTransportNotReady()
                false
            }
        } catch (e: Throwable) {
            AppLog.warn("AudioVideoDeviceV2", "stopInternal: pre-null headset tts close err=" + e.message)
            // An exception while closing is logged and treated as ready, so StopRecord is still
            // attempted.
            true
        }

        // Per-capture state is cleared here whichever way the TTS close went, leaving IDLE
        // capture, a closed bridge, a reset decoder and uplink re-allowed for online call
        // recording.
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
        pcmDispatch.onlineCallRecordingAllowUplink = true
        avUplinkDiagLogged = false
        negotiatedCapturePcmFormat = null

        // When PlayStop control is not ready, StopRecord is skipped entirely. The headset is
        // restored to NORMAL and SPP is always disconnected.
        if (!playStopControlReady) {
            AppLog.warn("AudioVideoDeviceV2", "stopInternal: StopControl transport not ready，跳过卓翼 StopRecord")
            tryRestoreHeadsetAppStateToNormal("stopInternal_play_stop_control_failed")
            releaseZhuoyiRecordApiAndDisconnectSppIfNeeded(true, "play_stop_control_failed")
            return
        }

        // Starts from the caller's choice. Timeouts and failure codes below can force a
        // disconnect, but nothing here turns one off.
        var disconnect = disconnectSpp
        try {
            val api = recordApi
            recordApi = null
            val session = recordWuQiSession
            if (disconnect) {
                recordWuQiSession = null
            }
            // With no api bound there is no StopRecord, and the method goes straight to the
            // restore and optional disconnect.
            if (api != null) {
                if (!disconnect) {
                    // Only when the link will be kept is a dead SPP revived, so that StopRecord
                    // has a working transport.
                    tryReviveZhuoyiSppTransportLocked(api)
                }
                // Waits up to 400 ms for inbound data to drain before StopRecord, ignoring errors,
                // then gives StopRecord up to 6000 ms.
                runCatching { api.awaitInboundDrain(400L) }
                val result: StopRecordResult? = withTimeoutOrNull(6000L) { api.stopRecordWithDiagnosticsSuspend() }
                if (result == null) {
                    AppLog.warn("AudioVideoDeviceV2", "StopRecord  timeOut 超过 6000ms 未返回，继续释放会话（上行 drain 后）")
                    // A null result forces a disconnect. It also reaches the generic failure
                    // branch below, so a second StopRecord is still sent.
                    disconnect = true
                }
                // Code -3 posts the transport-not-ready event, releases the api and forces a
                // disconnect, without a retry.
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
                    // Examples: success keeps the caller's choice. Codes -4 or -100 give no retry
                    // and a disconnect. Code -1 gives no retry and a disconnect. Any other
                    // failure, or no reply, gets one more StopRecord.
                    val success = result != null && result.success
                    api.clearAudioHandlerRxBuffer()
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
                        // The retry also has 6000 ms. A -3, a failed result or no reply all force
                        // a disconnect.
                        AppLog.debug("AudioVideoDeviceV2", "do stopRecord again2 ..")
                        val retryResult: StopRecordResult? = withTimeoutOrNull(6000L) { api.stopRecordWithDiagnosticsSuspend() }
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
                    // Both the success and retry paths release the api here. The -3 path has
                    // already released it.
                    api.release()
                }
            }

            // The headset state is restored before disconnecting, while the link can still carry
            // the command.
            tryRestoreHeadsetAppStateToNormal("stopInternal_before_disconnect")

            runCatching { session?.device?.stateChangeDelegate = null }
            if (disconnect) {
                // Clears the field only if it still refers to the session being stopped, so a
                // session created by someone else in the meantime is kept.
                if (recordWuQiSession === session) {
                    recordWuQiSession = null
                }
                AppLog.debug("AudioVideoDeviceV2", "do spp disconnect...")
                runCatching { session?.disconnect() }
            } else {
                AppLog.info("AudioVideoDeviceV2", "stopInternal: keep Zhuoyi SPP RFCOMM (reuse path)")
            }
        } finally {
            // Restores the default scene and dispatch mode after every stop that reached
            // StopRecord, including one that threw.
            releasingByApp = false
            sessionRecordScene = RecordScene.AUDIO_VIDEO
            pcmDispatch.resetModeAfterStop()
        }
    }


    /** 从耳机读取 GET_APP_STATE 后回写指令缓存；读取失败时回写 NORMAL */
    internal suspend fun syncHeadsetAppStateInstructionCacheFromDevice() {
        // Publishes whatever the earphone reports. If the read throws, the cache is published as
        // NORMAL.
        try {
            val resolved = UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp())
            HeadsetServices.instruction.publishAppStateInstructionCache(resolved)
            AppLog.i(AV_AUDIO_TAG, "sync GET_APP_STATE cache -> $resolved")
        } catch (e: Throwable) {
            AppLog.e(AV_AUDIO_TAG, "sync GET_APP_STATE cache failed error=${e.message}")
            HeadsetServices.instruction.publishAppStateInstructionCache(
                AppStateValue.NORMAL,
            )
        }
    }


    /**
     * Runs on the Default dispatcher and drops the value of a successful set, keeping only success
     * or failure.
     */
    internal suspend fun syncSetWelnoVelPlaybackMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> {
        return withContext(Dispatchers.Default) {
            setWelnoVelPlaybackMode(mode).map { }
        }
    }


    /**
     * Closes every gate opened for a start and cancels the watchdog and delayed wake. The SPP
     * link, the api and the capture state stay as they are.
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
     * Two early exits exist: a stop inside the coalescing window, and a MelraNex-related current
     * state for any reason other than "stopOfflineCallRecording". Otherwise NORMAL is sent, and
     * the cache is always re-read from the device.
     */
    internal suspend fun tryRestoreHeadsetAppStateToNormal(reason: String) {
        val nowElapsed = SystemClock.elapsedRealtime()
        if (reason == "stopInternal_before_disconnect") {
            val last = lastHeadsetRestoreNormalSuccessElapsedMs.get()
            // Example: a successful restore at 1000 ms and a stop at 1300 ms gives 300 < 400, so
            // only the cache is re-read. At 1500 ms the gap is 500 and the restore is sent again.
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
        val appStateNow =
            runCatching {
                UnifiedEarphoneCommandSupport.getAppStateFromLink(application)
            }.getOrNull()
        // If the current state cannot be read, the value is null and the restore proceeds.
        if (reason != "stopOfflineCallRecording" && appStateNow?.isMelraNexRelatedState() == true) {
            AppLog.i(
                AV_AUDIO_TAG,
                "skip restore headset appState NORMAL reason=$reason currentState=$appStateNow",
            )
            HeadsetServices.instruction.publishAppStateInstructionCache(appStateNow)
            return
        }
        // The success time is recorded only when the SET call returns. Failures are logged and not
        // rethrown.
        runCatching {
            UnifiedEarphoneCommandSupport.setAppStateFromLink(
                application,
                AppStateValue.NORMAL,
            )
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
        syncHeadsetAppStateInstructionCacheFromDevice()
    }


    /**
     * A live link returns true without a refresh. Only a link that is down or not ready gets a
     * full RFCOMM refresh.
     */
    private suspend fun tryReviveZhuoyiSppTransportLocked(api: RecordApi): Boolean {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return false
        val s = recordWuQiSession ?: return false
        val up = s.device.let { it.connected && it.ready }
        if (up) return true
        return forceRefreshZhuoyiSppTransportLocked(api, "spp_down")
    }


    /**
     * Clears the active flag first, then disposes the Rx disposable and unregisters the RxBus
     * subscription, nulling each reference.
     */
    private fun unregisterAvEventBridge() {
        avEventBridgeActive = false
        avDisposable?.dispose()
        avDisposable = null
        avRxSubscription?.let { RxBus2.get().unregister(EventPackage::class.java, it) }
        avRxSubscription = null
    }


    /**
     * A CALL scene picks its message from the dispatch mode: the call-translation text for
     * WelnoVel, the call-recording text otherwise. Unknown scenes use the audio/video text.
     */
    private fun zhuoyiStartRecordFailedUserMessage(scene: RecordScene): String =
        when (scene) {
            RecordScene.AUDIO_VIDEO -> getStringRes(R.string.av_headset_yspfy_start_record_failed)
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


    /**
     * A blank id is ignored. This never creates the coordinator, so an abort before any download
     * is a no-op.
     */
    override fun abortMelraNexDownload(recordId: String) {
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


    /**
     * earIndex must be 1 or 2 and recordId must not be blank. Both checks return failures without
     * touching the link, and the blocking delete runs on the IO dispatcher.
     */
    override suspend fun deleteMelraNex(earIndex: Int, recordId: String, recordSourceType: Int): Result<Unit> {
        if (earIndex != 1 && earIndex != 2) {
            return Result.failure(IllegalArgumentException("earIndex must be 1 or 2, actual=$earIndex"))
        }
        if (recordId.isBlank()) {
            return Result.failure(IllegalArgumentException("recordId must not be blank"))
        }
        return withContext(Dispatchers.IO) {
            recordFileSppOrCreate().deleteFileBlocking(earIndex, recordId, recordSourceType)
        }
    }


    @SuppressLint("MissingPermission")
    override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> {
        // The pending mode and needPlayControl are written before enterRecordingInternal takes the
        // mutex.
        pcmDispatch.pendingCallMode = AvPcmDispatchMode.AudioVideoTranslate
        needPlayControl = true
        return enterRecordingInternal(RecordScene.AUDIO_VIDEO)
    }


    /**
     * Enters CALL with the online-call-recording dispatch mode and no PlayControl warm-up.
     */
    override suspend fun enterCallRecordingModeAndStartCapture(): Result<Unit> {
        pcmDispatch.pendingCallMode = AvPcmDispatchMode.CallOnlineRecording
        needPlayControl = false
        return enterRecordingInternal(RecordScene.CALL)
    }

    /**
     * Enters CALL with the WelnoVel dispatch mode and the PlayControl warm-up.
     */
    override suspend fun enterWelnoVelModeAndStartCapture(): Result<Unit> {
        pcmDispatch.pendingCallMode = AvPcmDispatchMode.WelnoVel
        needPlayControl = true
        return enterRecordingInternal(RecordScene.CALL)
    }


    /**
     * Keeps the SPP link for reuse and may return early when nothing is active.
     */
    override suspend fun exitAudioVideoTranslationMode(): Result<Unit> = exitModeInternal()


    /** 在会话锁内停止采集并断开 SPP；停止失败时以失败的 [Result] 返回。 */
    override suspend fun exitCallRecordingMode(): Result<Unit> = sessionMutex.withLock {
        runCatching {
            // Asking for a disconnect rules out stopInternal's idle shortcut, so this exit always
            // runs the full teardown and drops the link.
            stopInternal(disconnectSpp = true, callerReason = "exit_mode(user_or_host)")
        }
    }


    /**
     * Same behaviour as exitAudioVideoTranslationMode, keeping the SPP link.
     */
    override suspend fun exitCallTranslateMode(): Result<Unit> = exitModeInternal()


    override suspend fun fetchMelraNexBytesStream(
        earIndex: Int,
        recordId: String,
        expectedFileSize: Long,
        recordSourceType: Int,
        onChunk: suspend (chunk: DownloadChunk) -> Boolean,
    ): MelraNexBytesResult {
        // Rejects a bad ear index, a blank id or a non-positive size before any transport work,
        // each with its own error code.
        if (earIndex != 1 && earIndex != 2) {
            return Failure(
                DownloadError("invalid_ear_index", "earIndex must be 1 or 2, actual=$earIndex", null),
            )
        }
        if (recordId.isBlank()) {
            return Failure(
                DownloadError("blank_record_id", "recordId must not be blank", null),
            )
        }
        if (expectedFileSize <= 0L) {
            return Failure(
                DownloadError("invalid_expected_file_size", "expectedFileSize must be > 0, actual=$expectedFileSize", null),
            )
        }
        return withContext(Dispatchers.IO) {
            try {
                // The coordinator blocks this IO thread; each chunk is handed to onChunk on it.
                recordFileSppOrCreate().fetchFileBytesStreamBlocking(
                    earIndex = earIndex,
                    recordId = recordId,
                    fileSizeHint = expectedFileSize,
                    downloadSourceType = recordSourceType,
                    onChunk = { chunk -> runBlocking { onChunk(chunk) } },
                )
            } catch (e: Exception) {
                // Exceptions from the coordinator become a Failure with code
                // "bytes_stream_exception", and an exception with no message reports "unknown".
                Failure(
                    DownloadError("bytes_stream_exception", e.message ?: "unknown", e),
                )
            }
        }
    }


    /** 读取过程中抛出的异常同样以失败的 [Result] 返回。 */
    override fun getOfflineCallRecordingStorageDataList(
        mFilter: MelraNexFilter,
    ): Result<List<EarphoneRecordingRowItem>> =
        runCatching { recordFileSppOrCreate().listCallItemsBlocking(mFilter) }
            .getOrElse { Result.failure(it) }


    /** 读取过程中抛出的异常同样以失败的 [Result] 返回。 */
    override fun getOfflineLiveRecordingStorageDataList(
        mFilter: MelraNexFilter,
    ): Result<List<EarphoneRecordingRowItem>> =
        runCatching { recordFileSppOrCreate().listLiveItemsBlocking(mFilter) }
            .getOrElse { Result.failure(it) }


    /**
     * Only an OFFLINE_CALL_RECORDING reply counts. A failed query returns false.
     */
    override suspend fun isHeadsetInCallRecordingMode(): Boolean =
        queryHeadsetAppStateOrNull() == AppStateValue.OFFLINE_CALL_RECORDING


    /**
     * A failed query reads as not MelraNex-related.
     */
    override suspend fun isHeadsetInMelraNexRelatedMode(): Boolean =
        queryHeadsetAppStateOrNull()?.isMelraNexRelatedState() == true


    /**
     * The frame and event streams below are read-only views of the internal flows, with no replay,
     * so a subscriber sees only items emitted after it subscribes.
     */
    override fun observeCapturedAudioFrames(): Flow<ByteArray> = audioFrames.asSharedFlow()


    override fun observeCapturedAudioFramesWithDirection(): Flow<CapturedAudioFrame> =
        audioFramesWithDirection.asSharedFlow()


    override fun observeHeadsetAudioVideoEvents(): Flow<RecordingState> = headsetEvents.asSharedFlow()


    override fun observeMelraNexDownloadProgress(): Flow<MelraNexDownloadProgress> =
        melraNexDlProgress.asSharedFlow()


    override fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {
        headsetTts.onHeadsetWsTtsPcm(meta)
    }

    /**
     * Locks manually so the early PAUSED return still unlocks in finally. Pausing from IDLE fails.
     * Otherwise TTS is closed, the gates are shut, StopRecord is sent, and on success the state
     * becomes PAUSED.
     */
    override suspend fun pauseRecordCapture(): Result<Unit> {
        sessionMutex.lock()
        try {
            // A repeated pause returns success without sending anything.
            if (recordingCaptureState == RecordingCaptureState.PAUSED) return Result.success(Unit)
            return runCatching {
                if (recordingCaptureState == RecordingCaptureState.IDLE) {
                    failRecordingTransition(
                        RecordingPauseFailed(getStringRes(R.string.av_headset_recording_pause_failed_not_started)),
                        "recording_not_started",
                    )
                }

                val playHandlerSnap = playAudioHandler
                // Both TTS tails are always flushed here. If closing fails, the pause fails before
                // StopRecord and the capture state is left unchanged.
                val closeOk = closeHeadsetTtsPlaySessions(
                    playHandlerOverride = playHandlerSnap,
                    flushTailYspfy = true,
                    flushTailThfy = true,
                )
                if (!closeOk) {
                    failRecordingTransition(
                        RecordingPauseFailed(playStopControlTransportNotReadyMessage()),
                        "play_stop_control_transport_not_ready",
                    )
                }
                // The gates close and the watchdog and thfy gate reset before StopRecord, so no
                // PCM is delivered while the reply is pending.
                allowEmitDecodedPcmToApp = false
                allowHeadsetPlayDownlinkBeforeRecordAck = false
                firstFrameTimeoutJob?.cancel(); firstFrameTimeoutJob = null
                firstFrameArrived = false
                zhuoyiStartRecordAckElapsedMs = 0L
                cancelThfyBroadcastGateDelayWakeLocked()
                headsetTts.resetThfyBroadcastPrimingGate()

                val api = recordApi ?: failRecordingTransition(
                    RecordingPauseFailed(getStringRes(R.string.av_headset_recording_pause_failed_no_session)),
                    "no_av_record_session",
                )
                // Unlike stopInternal, there is no timeout and no retry here.
                val stopResult = api.stopRecordWithDiagnosticsSuspend()
                if (isZhuoyiStopRecordTransportNotReady(stopResult)) {
                    abortAfterZhuoyiStopRecordTransportNotReady()
                    failRecordingTransition(
                        RecordingPauseFailed(zhuoyiStopRecordTransportNotReadyMessage()),
                        "stop_record_transport_not_ready",
                    )
                }
                // On success the link and api stay bound, so resume can send StartRecord again.
                // RecordingIdle is posted to observers.
                if (stopResult.success) {
                    api.clearAudioHandlerRxBuffer()
                    pcmDispatch.resetDecoder()
                    avUplinkDiagLogged = false
                    recordingCaptureState = RecordingCaptureState.PAUSED
                    postHeadsetEvent(RecordingIdle.INSTANCE)
                } else {
                    // A failed stop that is not a transport failure tears the whole session down
                    // without disconnecting, then reports the pause as failed.
                    runCatching { stopInternal(disconnectSpp = false, callerReason = "pause_stop_record_uncertain") }
                    failRecordingTransition(
                        RecordingPauseFailed(getStringRes(R.string.av_headset_recording_pause_failed_stop_ack)),
                        "pause_record_failed",
                    )
                }
                Unit
            }
        } finally {
            sessionMutex.unlock()
        }
    }


    override suspend fun peekAudioVideoTranslationPlaybackModeFromEarphone(): Result<EarphoneAvTranslationPlaybackModeValue> {
        return fetchAvTranslationPlaybackModeFromEarphoneRaw()
    }


    override suspend fun queryOfflineCallRecordingStatus(): Result<OfflineCallRecordingStatus> {
        return withContext(Dispatchers.IO) {
            recordFileSppOrCreate().queryMelraNexStatusBlocking()
        }
    }


    override fun playYspfyTtsPcmToHeadset(pcm: ByteArray) {
        headsetTts.playYspfyTtsPcmToHeadset(pcm)
    }


    override fun playThfyTtsPcmToHeadset(
        pcm: ByteArray,
        @AudioDirection audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean,
    ): Result<Unit> {
        return headsetTts.playThfyTtsPcmToHeadset(pcm, audioDirection = audioDirection)
    }


    override fun playThfyTtsPcmToHeadsetBypassDebugSuppress(
        pcm: ByteArray,
        audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean,
    ): Result<Unit> {
        return headsetTts.playThfyTtsPcmToHeadset(pcm, audioDirection = audioDirection)
    }


    override fun releaseEarphoneRecordFileDownloadTransport() {
        ServiceHub.coroutineScope.launch(Dispatchers.IO) {
            recordFileSppCoordinator?.disconnectBlocking()
        }
    }


    /**
     * Resume needs PAUSED or CAPTURING and a bound api. It checks the transport, waits 380 ms,
     * warms up PlayControl, then sends a single StartRecord with no retry.
     */
    override suspend fun resumeRecordCapture(): Result<Unit> {
        sessionMutex.lock()
        try {
            // A repeated resume while RECORDING returns success without sending anything.
            if (recordingCaptureState == RecordingCaptureState.RECORDING) return Result.success(Unit)
            AppLog.log("AudioVideoDeviceV2", "=resumeRecordCapture=")
            return runCatching {
                if (recordingCaptureState == RecordingCaptureState.IDLE) {
                    failRecordingTransition(
                        RecordingResumeFailed(getStringRes(R.string.av_headset_recording_resume_failed_not_started)),
                        "recording_not_started",
                    )
                }
                val api = recordApi ?: failRecordingTransition(
                    RecordingResumeFailed(getStringRes(R.string.av_headset_recording_resume_failed_no_session)),
                    "no_av_record_session",
                )
                ensureZhuoyiRecordTransportReadyBeforeStart(api, "resume")
                api.clearAudioHandlerRxBuffer()
                // With PlayControl, this gives at least 380 + 200 ms between clearing the buffer
                // and StartRecord.
                delay(380)
                allowHeadsetPlayDownlinkBeforeRecordAck = true
                prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api, "resume")
                // Unlike startRecording, a failed ack is not retried after an RFCOMM refresh.
                val resume = api.startRecordingSuspend(sessionRecordScene, sessionTransport)
                val ok = resume.started
                if (!ok) {
                    terminateAfterZhuoyiStartRecordFailed("3.5c-resume")
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        reportRecCmdStepFailure(
                            recCmdBizLabel(sessionRecordScene),
                            "3.5",
                            "卓翼 StartRecord 应答失败 started=false（resume）。执行终止，后续指令不再执行",
                        )
                    }
                    failRecordingTransition(
                        RecordingResumeFailed(getStringRes(R.string.av_headset_recording_resume_failed_start_ack)),
                        "resume_record_failed",
                    )
                }
                // The first-frame flag is kept, and no event is posted before the PCM gate opens
                // again.
                onZhuoyiStartRecordAckSuccessLocked(
                    api = api,
                    op = "Resume StartRecord",
                    resetFirstFrame = false,
                    beforeAllowEmitDecodedPcm = {},
                )
                Unit
            }
        } finally {
            sessionMutex.unlock()
        }
    }


    override fun retrieveHeadphoneStorageData() =
        runCatching { recordFileSppOrCreate().retrieveHeaderStateBlocking() }
            .getOrElse { Result.failure(it) }


    /**
     * Stored on pcmDispatch under the mutex. stopInternal sets it back to true.
     */
    override suspend fun setOnlineCallRecordingMicEnabled(enabled: Boolean): Result<Unit> =
        sessionMutex.withLock {
            runCatching {
                pcmDispatch.onlineCallRecordingAllowUplink = enabled
            }
        }


    /**
     * Needs a bound api. It resets per-capture state, checks the transport, optionally warms up
     * PlayControl, waits 380 ms, then awaits StartRecord with one SPP retry before opening the
     * gates.
     */
    override suspend fun startRecording(): Result<Unit> =
        sessionMutex.withLock {
            AppLog.log(
                "AudioVideoDeviceV2",
                "startRecording: sessionMutex 已持有 scene=$sessionRecordScene captureState=$recordingCaptureState thread=${Thread.currentThread().name}",
            )
            runCatching {
                // A repeated start while RECORDING with a bound api is a success no-op.
                if (recordingCaptureState == RecordingCaptureState.RECORDING && recordApi != null) {
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        logRecCmdStep(recCmdBizLabel(sessionRecordScene), "3.5skip", "重复 startRecording 已忽略：已在 RECORDING")
                    }
                    return@runCatching
                }
                // Clears watchdog, first-frame and gate state left from an earlier attempt before
                // anything is sent.
                firstFrameTimeoutJob?.cancel()
                firstFrameTimeoutJob = null
                firstFrameArrived = false
                zhuoyiStartRecordAckElapsedMs = 0L
                cancelThfyBroadcastGateDelayWakeLocked()
                headsetTts.resetThfyBroadcastPrimingGate()
                val api = recordApi ?: throw IllegalStateException("no_av_record_session")
                ensureZhuoyiRecordTransportReadyBeforeStart(api, "start")
                api.clearAudioHandlerRxBuffer()
                // Opened before the warm-up so headset TTS downlink can pass during PlayControl
                // and before the ack.
                allowHeadsetPlayDownlinkBeforeRecordAck = true
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5a",
                        "耳机 PlayControl（预热）将先于卓翌 StartRecord 下发 transport=$sessionTransport reusedSpp=$lastEnterUsedReusedZhuoyiSpp needPlayControl=$needPlayControl",
                    )
                }
                if (needPlayControl) {
                    prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api, "start")
                }
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5b",
                        "即将下发卓翌 StartRecord（上行采集）preCmdDelayMs=380 transport=$sessionTransport reusedSpp=$lastEnterUsedReusedZhuoyiSpp",
                    )
                }
                /** 无论是否发过 PlayControl，下发 StartRecord 前都留 380ms 缓冲。 */
                delay(380L)
                // The link may have dropped during the warm-up and the 380 ms delay, so it is
                // revived here if needed.
                ensureZhuoyiSppAliveBeforeZhuoyiCmd(api, "before-start-record")
                AppLog.log(
                    "AudioVideoDeviceV2",
                    "startRecording: 即将 awaitZhuoyiStartRecordAck scene=$sessionRecordScene captureState=$recordingCaptureState thread=${Thread.currentThread().name}",
                )
                val started = awaitZhuoyiStartRecordAckLocked(api)
                AppLog.log(
                    "AudioVideoDeviceV2",
                    "startRecording: awaitZhuoyiStartRecordAck 返回 started=$started captureState=$recordingCaptureState thread=${Thread.currentThread().name}",
                )
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5await",
                        "awaitZhuoyiStartRecordAck 返回 started=$started captureState=$recordingCaptureState",
                    )
                }
                // A failed ack closes the gates opened above, then posts RecordingStartFailed and
                // throws. runCatching returns that as a failed Result, and the api stays bound for
                // another try.
                if (!started) {
                    terminateAfterZhuoyiStartRecordFailed("3.5c")
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        reportRecCmdStepFailure(
                            recCmdBizLabel(sessionRecordScene),
                            "3.5",
                            "卓翌 StartRecord 应答失败 started=false。执行终止，后续指令不再执行",
                        )
                    }
                    postHeadsetEvent(RecordingStartFailed(zhuoyiStartRecordFailedUserMessage(sessionRecordScene)))
                    error("gatt_record_start_failed")
                }
                AppLog.log(
                    "AudioVideoDeviceV2",
                    "startRecording: 即将 onZhuoyiStartRecordAckSuccessLocked thread=${Thread.currentThread().name}",
                )
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    logRecCmdStep(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5d",
                        "StartRecord 应答已确认 started=true，即将 onZhuoyiStartRecordAckSuccessLocked",
                    )
                }
                // The callback posts RecordingReady before the decoded PCM gate opens.
                onZhuoyiStartRecordAckSuccessLocked(api, "StartRecord", false, {
                    postHeadsetEvent(RecordingReady.INSTANCE)
                })
                AppLog.log(
                    "AudioVideoDeviceV2",
                    "startRecording: onZhuoyiStartRecordAckSuccessLocked 已完成 captureState=$recordingCaptureState allowEmit=$allowEmitDecodedPcmToApp thread=${Thread.currentThread().name}",
                )
            }
        }


    /** Pauses the earphone's offline recording, then restores its app state to normal. */
    override suspend fun stopOfflineCallRecording(): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Runs the whole offline stop sequence on the IO dispatcher.
            stopOfflineCallRecordingCoroutine()
        }


    /** Reads the audio/video translation playback mode from the earphone and caches it. */
    override suspend fun syncGetAudioVideoTranslationPlaybackModeAndCache(): Result<Unit> =
        withContext(Dispatchers.Default) {
            syncAudioVideoTranslationState().map { }
        }


    /** Reads the call translation playback mode and sends the cached one when they differ. */
    override suspend fun syncEnsureWelnoVelPlaybackModeByCache(): Result<Unit> =
        withContext(Dispatchers.Default) {
            syncWelnoVelModeCoroutine().map { }
        }

    /**
     * Reads the cached WelnoVel mode and sends it to the earphone without first reading what the
     * earphone holds.
     */
    override suspend fun syncSetWelnoVelPlaybackModeByCache(): Result<Unit> {
        val playbackMode = AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache()
        return syncSetWelnoVelPlaybackMode(playbackMode)
    }


    /**
     * On failure the cache is left unchanged; on success the mode read is cached.
     */
    override suspend fun syncGetWelnoVelPlaybackModeAndCache(): Result<EarphoneWelnoVelPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            syncWelnoVelPlaybackModeCoroutine()
        }


    /**
     * Sends the remote WelnoVel output mode on the IO dispatcher.
     */
    override suspend fun syncSetRemoteWelnoVelOutputMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Any failure comes back as a failed Result instead of being thrown.
            SetRemoteWelnoVelOutputCoroutine(this@AudioVideoDeviceManagerV2Impl, mode).set()
        }


    override suspend fun syncGetRemoteWelnoVelOutputModeFromEarphone(): Result<EarphoneWelnoVelPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            // Reads the remote output mode from the earphone on the IO dispatcher.
            queryRemoteWelnoVelOutputMode()
        }


    /**
     * Sends the cached audio/video translation playback mode and keeps only success or failure.
     */
    override suspend fun syncSetAudioVideoTranslationPlaybackModeByCache(): Result<Unit> =
        withContext(Dispatchers.IO) {
            setAvTranslationPlaybackMode().map { }
        }
}
