package com.zenderex.atmosphere.headset

import app.instance.AppLog
import app.reflect.getStringRes
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

// Declared elsewhere in this class and used here:
// fun abortAfterZhuoyiStopRecordTransportNotReady()
// fun cancelThfyBroadcastGateDelayWakeLocked()
// suspend fun closeHeadsetTtsPlaySessions(playHandlerOverride: AudioPlayHandler?, flushTailYspfy: Boolean, flushTailThfy: Boolean): Boolean
// suspend fun ensureZhuoyiRecordTransportReadyBeforeStart(api: RecordApi, op: String)
// fun failRecordingTransition(event: RecordingEvent, reason: String): Nothing
// suspend fun fetchAvTranslationPlaybackModeFromEarphoneRaw(): Result<AudioVideoTranslationPlaybackMode?>
// fun isZhuoyiStopRecordTransportNotReady(result: StopRecordResult): Boolean
// fun onZhuoyiStartRecordAckSuccessLocked(api: RecordApi, recCmdHex: String, earlierQueryStartedIsProbeOnly: Boolean, failThenTerminate: () -> Unit, onStillUnready: () -> Unit)
// fun playStopControlTransportNotReadyMessage(): String
// fun postHeadsetEvent(event: RecordingEvent)
// suspend fun prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api: RecordApi, op: String)
// fun recCmdBizLabel(scene: RecordScene): String
// suspend fun stopInternal(disconnectSpp: Boolean, callerReason: String)
// fun terminateAfterZhuoyiStartRecordFailed(stage: String)
// fun zhuoyiStopRecordTransportNotReadyMessage(): String
class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {


    private val sessionMutex = Mutex()

    private val pcmDispatch: AvPcmDispatch

    val headsetTts: AvHeadsetTtsDownlinkController

    @Volatile
    private var playAudioHandler: AudioPlayHandler? = null
    @Volatile
    private var recordApi: RecordApi? = null
    @Volatile
    private var zhuoyiStartRecordAckElapsedMs: Long = 0L
    @Volatile
    private var firstFrameArrived = false
    @Volatile
    private var allowEmitDecodedPcmToApp = false
    @Volatile
    private var allowHeadsetPlayDownlinkBeforeRecordAck = false
    @Volatile
    private var firstFrameTimeoutJob: Job? = null
    @Volatile
    private var avUplinkDiagLogged: Boolean = false
    /**
     * Set per session and read again by resumeRecordCapture to restart with the same scene.
     */
    @Volatile
    private var sessionRecordScene: RecordScene
    @Volatile
    private var sessionTransport: WuQiDeviceSession.Transport

    @Volatile
    private var recordingCaptureState: RecordingCaptureState

    override suspend fun pauseRecordCapture(): Result<Unit> {
        // The mutex is held across every suspend call below, so pause and resume never interleave.
        // The finally block releases it on success, on failure and on cancellation.
        sessionMutex.lock()
        try {
            // Pausing twice is a no-op that reports success.
            if (recordingCaptureState == RecordingCaptureState.PAUSED) return Result.success(Unit)
            return runCatching {
                // failRecordingTransition never returns. Inside runCatching, each call ends the
                // transition as Result.failure.
                if (recordingCaptureState == RecordingCaptureState.IDLE) {
                    failRecordingTransition(
                        RecordingPauseFailed(getStringRes(R.string.av_headset_recording_pause_failed_not_started)),
                        "recording_not_started",
                    )
                }

                val playHandlerSnap = playAudioHandler
                // Play sessions are closed before any flag or gate is touched. If closing fails,
                // the pause fails with all session state unchanged.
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
                // These resets run before the recordApi check, so even the "no session" failure
                // leaves PCM emission and downlink gates closed and the first-frame watchdog
                // cancelled.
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
                val stopResult = api.stopRecordWithDiagnosticsSuspend()
                // A transport-not-ready stop is aborted first and then reported as its own
                // failure, separate from a plain stop-ack failure.
                if (isZhuoyiStopRecordTransportNotReady(stopResult)) {
                    abortAfterZhuoyiStopRecordTransportNotReady()
                    failRecordingTransition(
                        RecordingPauseFailed(zhuoyiStopRecordTransportNotReadyMessage()),
                        "stop_record_transport_not_ready",
                    )
                }
                if (stopResult.success) {
                    // Stale uplink bytes and decoder state from before the pause are dropped, so a
                    // resume starts decoding from a clean stream.
                    api.clearAudioHandlerRxBuffer()
                    pcmDispatch.resetDecoder()
                    avUplinkDiagLogged = false
                    // PAUSED is set only after a confirmed stop ack. Every failure path leaves the
                    // state as it was.
                    recordingCaptureState = RecordingCaptureState.PAUSED
                    postHeadsetEvent(RecordingIdle)
                } else {
                    // Wrapped in runCatching so a failure inside stopInternal cannot replace the
                    // pause_record_failed reason reported below.
                    runCatching { stopInternal(disconnectSpp = false, callerReason = "pause_stop_record_uncertain") }
                    failRecordingTransition(
                        RecordingPauseFailed(getStringRes(R.string.av_headset_recording_pause_failed_stop_ack)),
                        "pause_record_failed",
                    )
                }
                // Forces the runCatching block to yield Unit, so the result is Result<Unit>.
                Unit
            }
        } finally {
            sessionMutex.unlock()
        }
    }

    override suspend fun peekAudioVideoTranslationPlaybackModeFromEarphone(): Result<AudioVideoTranslationPlaybackMode?> {
        return fetchAvTranslationPlaybackModeFromEarphoneRaw()
    }

    override suspend fun queryOfflineCallRecordingStatus(): Result<EarphoneOfflineStatus> {
        // Runs the status query on the IO dispatcher, off the caller's thread.
        return withContext(Dispatchers.IO) {
            queryOfflineStatus()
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
        return headsetTts.playThfyTtsPcmToHeadset(pcm, audioDirectionTrack = audioDirection)
    }

    override fun playThfyTtsPcmToHeadsetBypassDebugSuppress(
        pcm: ByteArray,
        audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean,
    ): Result<Unit> {
        return headsetTts.playThfyTtsPcmToHeadset(pcm, audioDirectionTrack = audioDirection)
    }

    override fun releaseEarphoneRecordFileDownloadTransport() {
        // Fire-and-forget on the IO dispatcher. This returns before the disconnect has run.
        ServiceHub.coroutineScope.launch(Dispatchers.IO) {
            disconnectRecordFileSpp()
        }
    }

    override suspend fun resumeRecordCapture(): Result<Unit> {
        sessionMutex.lock()
        try {
            // Resuming while already recording is a no-op that reports success. IDLE is rejected
            // below, so only PAUSED proceeds.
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
                // Waits 380 ms while still holding sessionMutex, so every other session call
                // queued on the mutex is delayed by at least that long. The RX buffer is cleared
                // before this wait, not after.
                delay(380)
                // Opened before StartRecord is sent, so headset playback may run before the record
                // ack. Pause always closes this gate again.
                allowHeadsetPlayDownlinkBeforeRecordAck = true
                prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(api, "resume")
                // Reuses the scene and transport stored for the session, so the resumed recording
                // matches the one that was paused.
                val resume = api.startRecordingSuspend(sessionRecordScene, sessionTransport)
                val ok = resume.started
                if (!ok) {
                    // Terminates before reporting failure. The call below is made only for the
                    // AUDIO_VIDEO and CALL scenes.
                    terminateAfterZhuoyiStartRecordFailed("3.5c-resume")
                    if (sessionRecordScene == RecordScene.AUDIO_VIDEO || sessionRecordScene == RecordScene.CALL) {
                        cg.h_2.b2(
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
                onZhuoyiStartRecordAckSuccessLocked(
                    api = api,
                    recCmdHex = "Resume StartRecord",
                    earlierQueryStartedIsProbeOnly = true,
                    failThenTerminate = { terminateAfterZhuoyiStartRecordFailed("3.5c-resume") },
                    onStillUnready = {
                        failRecordingTransition(
                            RecordingResumeFailed(getStringRes(R.string.av_headset_recording_resume_failed_transport_not_ready)),
                            "resume_record_transport_not_ready",
                        )
                    },
                )
                Unit
            }
        } finally {
            sessionMutex.unlock()
        }
    }

}
