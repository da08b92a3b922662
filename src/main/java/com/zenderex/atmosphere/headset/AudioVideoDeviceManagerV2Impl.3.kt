package com.zenderex.atmosphere.headset

import android.bluetooth.BluetoothAdapter
import app.instance.AppLog
import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import com.zenderex.atmosphere.headset.av.thfy.ThfyWelnoVelSessionStartPcm
import common.ChatCancelFlag
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

internal class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    private val logTag = "AudioVideoDeviceV2"

    private val sessionMutex = Mutex()

    @Volatile
    private var recordWuQiSession: WuQiDeviceSession? = null

    @Volatile
    private var recordApi: RecordApi? = null

    @Volatile
    private var negotiatedCapturePcmFormat: CapturePcmFormat? = null
    private val pcmDispatch = AvPcmDispatch { recording() }

    @Volatile
    private var recordingCaptureState: RecordingCaptureState = RecordingCaptureState.IDLE

    /** 当前录制会话场景。 */
    @Volatile
    private var sessionRecordScene: RecordScene = RecordScene.AUDIO_VIDEO

    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport = WuQiDeviceSession.Transport.SPP

    /** 本次 [enterRecordingInternal] 是否复用了已有 SPP 会话（快绑/refresh）。 */
    @Volatile
    private var lastEnterUsedReusedZhuoyiSpp: Boolean = false

    /** 首条 uplink 诊断日志是否已打点。 */
    @Volatile
    private var avUplinkDiagLogged: Boolean = false

    /** bind 后取自 [RecordApi] 的音频 handler。 */
    @Volatile
    private var playAudioHandler: AudioPlayHandler? = null

    private suspend fun enterRecordingInternal(recordScene: RecordScene): Result<Unit> {
        // All session fields are read and written under sessionMutex, so concurrent enter calls
        // run one after another and never build two SPP sessions at once.
        return sessionMutex.withLock {
            val scene = recordScene
            val app = Utils.getApp()

            // Repeated enter for the same scene returns success without prepare, bind or
            // StartRecord again. This happens only when a RecordApi already exists and capture is
            // IDLE or CAPTURING. Any other state goes through full setup.
            if (sessionRecordScene == scene && recordApi != null &&
                (recordingCaptureState == RecordingCaptureState.IDLE ||
                    recordingCaptureState == RecordingCaptureState.CAPTURING)
            ) {
                AppLog.info(logTag, "enterRecordingInternal: idempotent skip scene=$scene state=$recordingCaptureState")
                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    ChatCancelFlag.logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.0skip",
                        "重复 enter 已忽略：同场景卓翼链路已存在 state=$recordingCaptureState（避免二次 prepare/bind/StartRecord）"
                    )
                }
                return@withLock Result.success(Unit)
            }

            // 失败时若 prepare 已成功，则回滚恢复头机状态
            var headsetPrepared = false
            val result = runCatching {
                val tws = IDeviceManager.get().getTwsInfo()
                check(tws.isBtConnected) { "earphone_bt_not_connected" }
                val mac = tws.btMac.trim()
                check(mac.isNotBlank()) { "earphone_bt_mac_empty" }
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val device = adapter?.getRemoteDevice(mac)
                    ?: error("no_bluetooth_adapter")

                // State is reset before prepare so the uplink handler cannot reuse a PCM format
                // negotiated in an earlier session.
                recordingCaptureState = RecordingCaptureState.IDLE
                sessionRecordScene = scene
                negotiatedCapturePcmFormat = null
                pcmDispatch.applyModeForRecordScene(scene)
                if (pcmDispatch.mode == AvPcmDispatchMode.WelnoVel) {
                    ThfyWelnoVelSessionStartPcm.onEnterWelnoVelSession()
                }
                sessionTransport = WuQiDeviceSession.Transport.SPP

                when (scene) {
                    RecordScene.AUDIO_VIDEO -> headsetPrepared = prepareAudioVideoTranslationSession(app, tws)
                    // A CALL scene whose dispatch mode is neither WelnoVel nor
                    // OnlineCallRecording skips prepare and leaves headsetPrepared false.
                    RecordScene.CALL -> headsetPrepared = when (pcmDispatch.mode) {
                        AvPcmDispatchMode.WelnoVel ->
                            prepareWelnoVelSession(app, tws)
                        AvPcmDispatchMode.OnlineCallRecording ->
                            prepareOnlineCallRecordingSession(app, tws)
                        else -> false
                    }
                    else -> Unit
                }

                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    ChatCancelFlag.logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.0",
                        "前置 BLE+5.2.12.5 已完成，开始卓翼 SPP 建链 scene=$scene dispatch=${pcmDispatch.mode}"
                    )
                }

                // The old delegate is cleared before the reuse decision. Any error here is ignored
                // so it cannot abort enter.
                runCatching {
                    recordWuQiSession?.device?.setStateChangeDelegate(null)
                }
                // Reuse needs an existing session and canReuseZhuoyiSppSession to agree. The
                // result is kept in lastEnterUsedReusedZhuoyiSpp.
                val canReuse = recordWuQiSession != null && canReuseZhuoyiSppSession(tws)
                lastEnterUsedReusedZhuoyiSpp = canReuse

                val recordSession: WuQiDeviceSession = when {
                    canReuse -> {
                        AppLog.info(logTag, "enterRecordingInternal: reuse Zhuoyi SPP mac=$mac")
                        if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                            ChatCancelFlag.logRecCmdStep(
                                recCmdBizLabel(scene),
                                "3.1",
                                "卓翼录音 SPP 复用已有 RFCOMM mac=$mac"
                            )
                        }
                        // canReuse is true only when recordWuQiSession was non-null just above.
                        recordWuQiSession!!
                    }
                    else -> {
                        if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                            ChatCancelFlag.logRecCmdStep(
                                recCmdBizLabel(scene),
                                "3.1",
                                "卓翼录音 SPP 新建并 connect mac=$mac"
                            )
                        }
                        // Detach and disconnect errors on the old session are ignored so a broken
                        // link does not block a fresh connect.
                        recordWuQiSession?.let { old ->
                            runCatching {
                                old.device.setStateChangeDelegate(null)
                            }
                            runCatching {
                                old.disconnect()
                            }
                            recordWuQiSession = null
                        }
                        val deviceImpl = WuQiDeviceSession.createDevice(device, WuQiDeviceSession.Transport.SPP)
                        val newSession = WuQiDeviceSession(deviceImpl)
                        // The field is assigned before connect(). If connect throws, it still
                        // holds the new session.
                        recordWuQiSession = newSession
                        newSession.connect()
                        newSession
                    }
                }

                val api = RecordApi()
                // On reuse, a fast bind is tried first and a 30000 ms refresh is the fallback. A
                // new session waits up to 30000 ms for the bind instead.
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
                // Revive is tried only on a reused session. On that path the worst case is two 30
                // s refresh waits plus the revive.
                if (!bindAttemptOk && canReuse) {
                    bindAttemptOk = tryReviveZhuoyiSppTransportLocked(api)
                    if (bindAttemptOk) {
                        bindAttemptOk = recordSession.refreshSppBindingAndAwait(api, 30000L)
                    }
                }
                // Reuse and fresh-connect failures throw different messages so logs can tell them
                // apart.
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
                    ChatCancelFlag.logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.2",
                        "RecordApi bind 成功 reusedSpp=$canReuse（快绑或 refresh RFCOMM）→ clearAudioHandlerRxBuffer+resetWireSeq"
                    )
                }
                // The RX buffer is cleared before the record listener is installed, so frames
                // buffered before bind are not handed to the new handler.
                api.clearAudioHandlerRxBuffer()

                playAudioHandler = api.audioHandler
                if (scene == RecordScene.AUDIO_VIDEO || scene == RecordScene.CALL) {
                    ChatCancelFlag.logRecCmdStep(
                        recCmdBizLabel(scene),
                        "3.3",
                        "bind 后固定退让 300ms 结束；已绑定 playAudioHandler（下行 TTS 走 PlayControl/AudioDataTrans，随首包再建会话）"
                    )
                }
                pcmDispatch.applyDefaultDecoderOptions(sessionRecordScene, sessionTransport)
                // Reset so the first uplink of this session is logged again.
                avUplinkDiagLogged = false

                // The handler reads state through lambdas, so it sees later writes to these fields
                // instead of values captured now.
                api.setOnRecordDataListener(
                    UplinkFrameHandler(
                        getRecordingCaptureState = { recordingCaptureState },
                        getSessionRecordScene = { sessionRecordScene },
                        getSessionTransport = { sessionTransport },
                        getNegotiatedCapturePcmFormat = { negotiatedCapturePcmFormat },
                        setNegotiatedCapturePcmFormat = { negotiatedCapturePcmFormat = it },
                        pcmDispatch = pcmDispatch,
                        getAvUplinkDiagLogged = { avUplinkDiagLogged },
                        setAvUplinkDiagLogged = { avUplinkDiagLogged = it },
                        onUplinkSentToStartPcmStream = ::onUplinkSentToStartPcmStream,
                    )
                )
                // Assigned last, so the idempotent check above skips only after a bind that fully
                // succeeded.
                recordApi = api
            }
            // Rollback runs only if prepare succeeded. Its own errors are swallowed so the
            // original failure is what gets returned.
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

    companion object
}
