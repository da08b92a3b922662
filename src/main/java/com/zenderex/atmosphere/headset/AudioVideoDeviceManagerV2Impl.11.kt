package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.instance.AppLog
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

internal class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    @Volatile
    internal var allowEmitDecodedPcmToApp: Boolean = false

    @Volatile
    internal var allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false

    @Volatile
    internal var firstFrameArrived: Boolean = false

    @Volatile
    internal var firstFrameTimeoutJob: Job? = null

    @Volatile
    internal var lastEnterUsedReusedZhuoyiSpp: Boolean = false

    @Volatile
    internal var needPlayControl: Boolean = false

    @Volatile
    private var recordApi: RecordApi? = null

    @Volatile
    internal var zhuoyiStartRecordAckElapsedMs: Long = 0L

    internal val sessionMutex: Mutex = Mutex()

    internal val pcmDispatch: AvPcmDispatch

    val headsetTts: AvHeadsetTtsDownlinkController

    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport

    @Volatile
    internal var sessionRecordScene: RecordScene

    @Volatile
    internal var recordingCaptureState: RecordingCaptureState

    /**
     * Any exception, including one from recordFileSppOrCreate, is turned into a failed Result
     * instead of propagating to the caller.
     */
    override fun retrieveHeadphoneStorageData() =
        runCatching { recordFileSppOrCreate().retrieveHeaderStateBlocking() }
            .getOrElse { Result.failure(it) }

    override suspend fun setOnlineCallRecordingMicEnabled(enabled: Boolean): Result<Unit> =
        sessionMutex.withLock {
            runCatching {
                pcmDispatch.setOnlineCallRecordingAllowUplink(enabled)
            }
        }

    /**
     * Holds sessionMutex for the whole start sequence, including the 380ms delay and the ack wait.
     * The kotlinx Mutex is not reentrant, so the *Locked helpers called here must not lock
     * sessionMutex again.
     */
    override suspend fun startRecording(): Result<Unit> =
        sessionMutex.withLock {
            AppLog.log(
                "AudioVideoDeviceV2",
                "startRecording: sessionMutex 已持有 scene=$sessionRecordScene captureState=$recordingCaptureState thread=${Thread.currentThread().name}",
            )
            runCatching {
                // A repeat call is ignored and returns success only while both hold: state is
                // RECORDING and a session exists. With RECORDING but no session it falls through
                // and fails at the session check.
                if (recordingCaptureState == RecordingCaptureState.RECORDING && recordApi != null) {
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        cg.h_2.H0(recCmdBizLabel(sessionRecordScene), "3.5skip", "重复 startRecording 已忽略：已在 RECORDING")
                    }
                    return@runCatching
                }
                // Per-attempt state is reset before any command goes out, so a timeout job left
                // from an earlier attempt cannot fire against this one.
                firstFrameTimeoutJob?.cancel()
                firstFrameTimeoutJob = null
                firstFrameArrived = false
                zhuoyiStartRecordAckElapsedMs = 0L
                cancelThfyBroadcastGateDelayWakeLocked()
                headsetTts.resetThfyBroadcastPrimingGate()
                // This throw is caught by runCatching, so the caller gets a failed Result, and
                // withLock still releases the mutex.
                val api = recordApi ?: throw IllegalStateException("no_av_record_session")
                ensureZhuoyiRecordTransportReadyBeforeStart(api, "start")
                // Drops whatever the audio handler buffered before this attempt, ahead of the
                // commands whose replies follow.
                api.clearAudioHandlerRxBuffer()
                // Set before PlayControl and before the StartRecord ack, so the downlink gate is
                // already open during warm-up.
                allowHeadsetPlayDownlinkBeforeRecordAck = true
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    cg.h_2.H0(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5a",
                        "耳机 PlayControl（预热）将先于卓翌 StartRecord 下发 transport=$sessionTransport reusedSpp=$lastEnterUsedReusedZhuoyiSpp needPlayControl=$needPlayControl",
                    )
                }
                if (needPlayControl) {
                    prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api, "start")
                }
                if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                    cg.h_2.H0(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5b",
                        "即将下发卓翌 StartRecord（上行采集）preCmdDelayMs=380 transport=$sessionTransport reusedSpp=$lastEnterUsedReusedZhuoyiSpp",
                    )
                }
                /** 无论是否发过 PlayControl，下发 StartRecord 前都留 380ms 缓冲。 */
                delay(380L)
                // Checked after the delay rather than before it, so the check reflects the link at
                // the moment StartRecord is sent.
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
                    cg.h_2.H0(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5await",
                        "awaitZhuoyiStartRecordAck 返回 started=$started captureState=$recordingCaptureState",
                    )
                }
                // On a failed ack the session is terminated and RecordingStartFailed is posted
                // before error() turns the call into a failed Result.
                if (!started) {
                    terminateAfterZhuoyiStartRecordFailed("3.5c")
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        cg.h_2.b2(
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
                    cg.h_2.H0(
                        recCmdBizLabel(sessionRecordScene),
                        "3.5d",
                        "StartRecord 应答已确认 started=true，即将 onZhuoyiStartRecordAckSuccessLocked",
                    )
                }
                // RecordingStarted is passed in as a callback, not posted here, so when it fires
                // is up to onZhuoyiStartRecordAckSuccessLocked.
                onZhuoyiStartRecordAckSuccessLocked(api, "StartRecord", false, {
                    postHeadsetEvent(RecordingStarted)
                })
                AppLog.log(
                    "AudioVideoDeviceV2",
                    "startRecording: onZhuoyiStartRecordAckSuccessLocked 已完成 captureState=$recordingCaptureState allowEmit=$allowEmitDecodedPcmToApp thread=${Thread.currentThread().name}",
                )
            }
        }

    override suspend fun stopOfflineCallRecording(): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // runCatching wraps withLock, so an exception leaves the lock first and then
                // becomes a failed Result.
                sessionMutex.withLock {
                    val api = recordApi ?: error("no_av_record_session")
                    val fileSpp = recordFileSppOrCreate()
                    val earlyPathGate = earlyEarphoneCallRepoPlaybackModeSyncWhenLinked.get()
                    // The phase flag is consumed: it is read and reset to false on every call,
                    // even when the stop is skipped below.
                    val recordCallPathSync =
                        isEarphoneCallTranslatePlaybackModeForegroundSyncPhase.get().also {
                            isEarphoneCallTranslatePlaybackModeForegroundSyncPhase.set(false)
                        }
                    // If either gate was set, finally only lifts the cache-sync freeze. Otherwise
                    // it starts the async header-status restore instead.
                    val skipHeaderRestore = recordCallPathSync || earlyPathGate
                    try {
                        // These are cleared before the state check, so they reset even when
                        // nothing is recording.
                        suppressFidMajorUntilCallStart.set(false)
                        isAwaitingCallTranslateStartRecordPhase.set(false)
                        // The early return still runs finally, so gate leave and the freeze or
                        // restore happen on this path too.
                        if (recordingCaptureState != RecordingCaptureState.RECORDING) {
                            cg.h_2.H0(
                                "ThFy主链",
                                "3.5L3跳过",
                                "stopOfflineCallRecording 跳过：recordingCaptureState=$recordingCaptureState（非 RECORDING，未发 GetRealTimeTransPlaying）",
                            )
                            return@withLock
                        }
                        // The freeze is lifted in finally only when skipHeaderRestore is true.
                        StopWelnoVelEntryState.setFreezeEarphoneCallCacheForwardSync(true)
                        cg.h_2.H0(
                            "ThFy主链",
                            "3.5L0",
                            "stopOfflineCallRecording 播报前冻结话务缓存正向同步 recordCallPathSync=$recordCallPathSync " +
                                "earlyPathGate=$earlyPathGate skipHeaderRestore=$skipHeaderRestore",
                        )
                        // Playback mode is synced to the headset before stopRecord, while the
                        // record link is still up.
                        api.ensureOfflineCallTranslatePlaybackOnHeadsetBeforeFinalHeaderRestore()
                        cg.h_2.H0(
                            "ThFy主链",
                            "3.5L0",
                            "stopOfflineCallRecording 已向耳机同步离线话务播报模式（GetRealTimeTransPlaying），cached=${communicationTranslatePlaybackModeEnabled}",
                        )
                        api.stopRecord(CallCancelCoordinator(null, "stopOfflineCallRecording"))
                        // Marked STOPPED right after stopRecord, so a failure in writeFidStatus
                        // still leaves the state STOPPED.
                        recordingCaptureState = RecordingCaptureState.STOPPED
                        if (sessionRecordScene == RecordScene.CALL) {
                            cg.h_2.H0(
                                "ThFy主链",
                                "3.5L3跳过",
                                "CALL 已在 stopRecord 内发 TerminationRecord，跳过重复 writeFidStatus 以免对已断链 GATT 再写",
                            )
                        } else {
                            api.writeFidStatus(fileSpp, FidProtocol.FidStatusClose.STOP, "NORMAL")
                        }
                        cg.h_2.H0(
                            "ThFy主链",
                            "3.5L3",
                            "stopOfflineCallRecording 已发 stopRecord；CALL 的 TerminationRecord 视为拆链就绪，后续需显式 hangup 完成拆除与资源释放",
                        )
                        // State is already STOPPED here, but RecordingFinished is not posted and
                        // isAwaitingStartRecordAck is left unchanged.
                        if (Params.translateFromEarphone && callStatusState == CallStatusState.TALKING) {
                            cg.h_2.H0(
                                "ThFy主链",
                                "3.5L3TALKING",
                                "本地仍为 TALKING，跳过 stopOfflineCallRecording 上的 RecordingFinished 派发与清理；由 CallBack(End)/cleanupDeviceExecution 收口，避免编排误退、通话显示不实",
                            )
                            return@withLock
                        }
                        isAwaitingStartRecordAck.set(false)
                        postHeadsetEvent(RecordingFinished)
                    } finally {
                        if (skipHeaderRestore) {
                            StopWelnoVelEntryState.setFreezeEarphoneCallCacheForwardSync(false)
                        } else {
                            fileSpp.restoreEarphoneOperationStatusAfterOfflineWelnoVelStopAsync()
                        }
                        // Each gate is left once. With both gates set, leave() runs twice.
                        if (earlyPathGate) {
                            StopWelnoVelEntryState.leave()
                        }
                        if (recordCallPathSync) {
                            StopWelnoVelEntryState.leave()
                        }
                    }
                }
            }
        }

    /**
     * Runs on Dispatchers.Default without sessionMutex, so it can overlap start or stop.
     */
    override suspend fun syncGetAudioVideoTranslationPlaybackModeAndCache(): Result<Unit> =
        withContext(Dispatchers.Default) {
            runCatching {
                // recordFileSppOrCreate runs even when there is no session. A missing session
                // returns success, unlike syncEnsureWelnoVelPlaybackModeByCache, which
                // fails.
                val fileSpp = recordFileSppOrCreate()
                val api = recordApi
                if (api == null) {
                    return@runCatching
                }
                val modeBefore = communicationTranslatePlaybackModeEnabled
                var triggerPlayAfterSwitch = false
                // The previous suppress value is saved and restored in finally, so an outer
                // setting survives both a normal return and an exception.
                val prevSuppress = suppressGetAudioVideoTranslatePlaying90TextOnAudioVideoEntry
                suppressGetAudioVideoTranslatePlaying90TextOnAudioVideoEntry = true
                try {
                    api.getRealTimeTransPlaying(fileSpp, CallCancelCoordinator(null, "syncGetAudioVideoTranslationPlaybackModeAndCache"))
                    // The cached flag is read after the query. When it is still false, the mode is
                    // forced to true and modeBefore/modeAfter in the log show the switch.
                    if (!communicationTranslatePlaybackModeEnabled) {
                        setWelnoVelEntryPlayAfterGetAudioVideoTranslationMode.set(
                            StopWelnoVelEntryState.isInWelnoVelPage(),
                        )
                        setEarphoneWelnoVelPlaybackModeBoolean(true, bypassEntryPlayControlOncePerSession = true)
                        triggerPlayAfterSwitch = true
                        val btnVis = isEarphoneCallTranslateButtonUIVisible
                        cg.h_2.H0(
                            "ThFy主链",
                            "3.5L2O1",
                            "syncGetAudioVideoTranslationPlaybackModeAndCache 自动切离线话务模式（避免 TFYL-06）triggerPlay=$triggerPlayAfterSwitch inPage=${StopWelnoVelEntryState.isInWelnoVelPage()} sessionPlayDone=$hasCallTranslatePlayControlSentInCurrentSession callBtnVisible=$btnVis",
                        )
                        if (isDebugVerboseLogEnabled()) {
                            AppLog.log("AudioVideoDeviceV2", "zhuoyi:AUTO_SWITCH_OFFLINE isCallMode=false switchTo=true")
                        }
                        postHeadsetEvent(AudioVideoTranslationPlaybackModeUpdated(true))
                        enqueueSettleCallTranslateChromeAfterStateChanged("sync_auto_switch_offline")
                    }
                    cg.h_2.H0(
                        "ThFy主链",
                        "3.5L2O2",
                        "syncGetAudioVideoTranslationPlaybackModeAndCache 完成 modeBefore=$modeBefore modeAfter=${communicationTranslatePlaybackModeEnabled} triggerPlay=$triggerPlayAfterSwitch",
                    )
                } finally {
                    suppressGetAudioVideoTranslatePlaying90TextOnAudioVideoEntry = prevSuppress
                }
            }
        }

    override suspend fun syncEnsureWelnoVelPlaybackModeByCache(): Result<Unit> =
        withContext(Dispatchers.Default) {
            runCatching {
                val fileSpp = recordFileSppOrCreate()
                val api = recordApi ?: error("no_av_record_session")
                api.getRealTimeTransPlaying(fileSpp, CallCancelCoordinator(null, "syncEnsureWelnoVelPlaybackModeByCache"))
                // Outside a conversation scene, only the playback-mode query is performed.
                if (isConversationScene()) {
                    if (!hasCallTranslatePlayControlSentInCurrentSession.get()) {
                        if (!communicationTranslatePlaybackModeEnabled) {
                            setEarphoneWelnoVelPlaybackModeBoolean(true, bypassEntryPlayControlOncePerSession = true)
                        }
                        // The once-per-session flag is set whether or not PlayControl is triggered
                        // below, so every later call in the session takes the else branch.
                        hasCallTranslatePlayControlSentInCurrentSession.set(true)
                        if (StopWelnoVelEntryState.isInCurrentCallSessionAndOnTranslateScreen(whenInCallTranslatePage = null)) {
                            if (isDebugVerboseLogEnabled()) {
                                AppLog.log("AudioVideoDeviceV2", "zhuoyi:TRIGGER_CHANNEL_WRITE isCallMode=true type=ensCallTransMode")
                            }
                            tryTriggerPlayControlViaGyIfInTranslateTab()
                        } else {
                            if (isDebugVerboseLogEnabled()) {
                                AppLog.log("AudioVideoDeviceV2", "zhuoyi:ZHUOYI_BT_TX_SKIP isCallMode=true type=ensCallTransMode reason=notInTranslateTab")
                            }
                            cg.h_2.H0(
                                "ThFy主链",
                                "4.6L5-ensSkipNoTab",
                                "通话侧进入口：未向耳机发 PlayControlCommand（type=ensCallTransMode）因不在翻译页。receiveOnlineDecodedPcmPlayback=${hostInfoState.receiveOnlineDecodedPcmPlayback}",
                            )
                            postHeadsetEvent(PrepareTranslatePlayback("callStartOrFilling"))
                        }
                    } else {
                        // On a repeat call, the translate screen only logs, while any other screen
                        // posts PrepareTranslatePlayback("callAgainRetry").
                        if (StopWelnoVelEntryState.isInCurrentCallSessionAndOnTranslateScreen(whenInCallTranslatePage = null)) {
                            cg.h_2.H0(
                                "ThFy主链",
                                "4.6L5a-ensSkipAlready",
                                "本轮通话进入口已向耳机发过 PlayControlCommand，跳过重复 0x90。receiveOnlineDecodedPcmPlayback=${hostInfoState.receiveOnlineDecodedPcmPlayback}",
                            )
                        } else {
                            if (isDebugVerboseLogEnabled()) {
                                AppLog.log("AudioVideoDeviceV2", "zhuoyi:TRIGGER_CHANNEL_WRITE isCallMode=true type=ensCallTransMode")
                            }
                            postHeadsetEvent(PrepareTranslatePlayback("callAgainRetry"))
                        }
                    }
                }
            }
        }
}
