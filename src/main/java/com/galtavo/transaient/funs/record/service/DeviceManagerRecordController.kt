/*
 * Records audio from a headset through a device manager and writes the captured PCM to a WAV file.
 * startRecording launches a job that enters a mode chosen by sceneType and starts capture, and
 * also starts collectors for headset events and PCM frames. Headset events drive currentState, and
 * updateState turns state changes into elapsed-time bookkeeping and listener callbacks. The WAV
 * writer opens on whichever comes first: the ready event or the first PCM frame. stopRecording
 * cancels the collectors, closes the file, sets STOP and exits the headset mode asynchronously,
 * and the next startRecording waits for that exit to finish.
 */
package com.galtavo.transaient.funs.record.service

import android.media.AudioFormat
import android.os.SystemClock
import app.audio2.WaveFileWriter
import app.recording.RecordControl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.AudioRecordSource
import com.galtavo.recorder.EmptyAudioRecordSource
import com.galtavo.recorder.RecorderState
import com.galtavo.recorder.WaveConfig
import com.galtavo.recorder.WaveRecorderStateListener
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.zenderex.atmosphere.headset.CapturePcmFormat
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManagerV2
import com.zenderex.atmosphere.headset.PlayDownlinkStopControlFailed
import com.zenderex.atmosphere.headset.RecordingCancelled
import com.zenderex.atmosphere.headset.RecordingFirstFrameTimeout
import com.zenderex.atmosphere.headset.RecordingIdle
import com.zenderex.atmosphere.headset.RecordingPauseFailed
import com.zenderex.atmosphere.headset.RecordingReady
import com.zenderex.atmosphere.headset.RecordingResumeFailed
import com.zenderex.atmosphere.headset.RecordingStartFailed
import com.zenderex.atmosphere.headset.ZhuoyiStopRecordFailed as HeadsetStopRecordFailed
import com.zenderex.atmosphere.headset.CapturedAudioFrame
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

/**
 * 耳机录音控制器：
 * - 底层走 IDeviceManagerV2.observeCapturedAudioFrames() 持续拉取 PCM
 * - 在 RecordingStarted 或首帧 PCM 到达后按协商格式创建 WAV 写入器并写文件
 */
class DeviceManagerRecordController(
    private val sceneType: SceneType,
    private val createFileCallback: (() -> File?)? = null,
    private val scope: CoroutineScope,
) : RecordControl {
    /**
     * Obtained once at construction and used for mode entry and exit, pause and resume, and the
     * headset event stream.
     */
    private val deviceManagerV2: IDeviceManagerV2 = IDeviceManager.get()

    /**
     * Starts as IDLE. It is written by updateState from the caller's thread or from collector
     * coroutines, and is read by the public API and by the ticker loop.
     */
    @Volatile
    private var currentState: RecorderState? = RecorderState.IDLE

    override fun getCurrentState(): RecorderState? = currentState

    /**
     * Returns the cached elapsedMs, so while recording the value can lag the real time by up to
     * one 200 ms ticker step.
     */
    override fun getCurrentTime(): Long = elapsedMs

    /**
     * These setters replace a single stored listener. Each listener is invoked on the thread or
     * coroutine that raises the event.
     */
    private var onStateChangeListener: WaveRecorderStateListener? = null
    private var onTimeElapsedInMillis: ((Long) -> Unit)? = null
    private var onFileCreatedListener: ((File) -> Unit)? = null
    private var onAmplitudeListener: ((Int) -> Unit)? = null
    private var onErrorListener: ((StarrySkyErrorEvent) -> Unit)? = null

    override fun onStateChangeListener(listener: WaveRecorderStateListener?) {
        onStateChangeListener = listener
    }

    override fun onTimeElapsedInMillis(listener: ((Long) -> Unit)?) {
        onTimeElapsedInMillis = listener
    }

    override fun onFileCreatedListener(listener: ((File) -> Unit)?) {
        onFileCreatedListener = listener
    }

    override fun onAmplitudeListener(listener: (Int) -> Unit) {
        onAmplitudeListener = listener
    }

    fun onErrorListener(listener: ((StarrySkyErrorEvent) -> Unit)?) {
        onErrorListener = listener
    }

    /**
     * Does nothing when no error listener is set.
     */
    private fun dispatchError(event: StarrySkyErrorEvent) {
        onErrorListener?.invoke(event)
    }

    /**
     * Receives every PCM frame after the frame has been handed to the WAV writer, even when no
     * writer could be opened.
     */
    private var onAudioChunkCaptured: ((ByteArray) -> Unit)? = null
    override fun onAudioChunkCaptured(listener: ((ByteArray) -> Unit)?) {
        onAudioChunkCaptured = listener
    }

    /** 带音频方向的 PCM 帧回调（通话场景） */
    var onAudioChunkCapturedWithDirection: ((ByteArray, String) -> Unit)? = null

    /**
     * A null job means that collector is not running. startRecording creates a collector only when
     * its field is null, and stopRecording and release cancel the jobs and set them back to null.
     */
    private var pcmCollectJob: Job? = null
    private var directionCollectJob: Job? = null
    private var headsetEventJob: Job? = null
    /** 串行化暂停/恢复请求。 */
    private val pauseResumeGate = Mutex()

    /** 基于 [SystemClock.elapsedRealtime] 的本地计时。 */
    @Volatile
    private var elapsedMs: Long = 0L

    /**
     * Sum of all finished RECORDING segments in milliseconds. It is reset only when startRecording
     * creates a new PCM collector.
     */
    @Volatile
    private var accumulatedMs: Long = 0L

    /**
     * elapsedRealtime at which the current RECORDING segment began, or 0 when no segment is open.
     */
    @Volatile
    private var startedAtElapsedRealtimeMs: Long = 0L

    /**
     * Window for dropping a repeat of the same operation. A pause followed by a resume is not
     * debounced, because each operation keeps its own timestamp.
     */
    companion object {
        private const val PAUSE_RESUME_SAME_OP_DEBOUNCE_MS = 280L
    }

    /** 上一次入队暂停/恢复（[SystemClock.elapsedRealtime]），同操作 <[PAUSE_RESUME_SAME_OP_DEBOUNCE_MS] 内重复调用丢弃以合并双击。 */
    @Volatile
    private var lastPauseEnqueueElapsedMs: Long = 0L

    @Volatile
    private var lastResumeEnqueueElapsedMs: Long = 0L

    /**
     * Coroutine that refreshes elapsedMs while recording. It is restarted on each entry into
     * RECORDING and cancelled on PAUSE, STOP, ERROR or release.
     */
    private var timeTickerJob: Job? = null

    /**
     * Elapsed value at the last per-second callback. It is reset only in startRecording, so the
     * per-second rhythm carries on across a pause.
     */
    @Volatile
    private var lastElapsedEmitMs: Long = 0L

    /**
     * Created lazily by ensureWaveWriterOpenedAfterNegotiatedFormat, then closed and cleared by
     * stopRecording and release.
     */
    private var waveWriter: WaveFileWriter? = null

    /** stop 后异步退出耳机模式的任务 */
    @Volatile
    private var teardownJob: Job? = null

    /** 进入模式并开录的任务 */
    @Volatile
    private var startJob: Job? = null

    /**
     * No setup is needed, because all resources are acquired in startRecording.
     */
    override fun init(): Boolean = true

    override fun continueRecording(path: String) {
    }

    fun getAudioSource(): AudioRecordSource? = null

    /** 播控：仅 [RecorderState.RECORDING] 有效。 */
    override fun pauseRecording(): Boolean {
        // A successful call only queues a pause on the headset. The state becomes PAUSE later,
        // when the headset sends a RecordingIdle event.
        val cur = currentState
        if (cur == RecorderState.RECORDING) {
            val nowElapsed = SystemClock.elapsedRealtime()
            // Example: a pause queued at 10_000 ms followed by another at 10_200 ms gives a gap of
            // 200, which is below 280, so the second call is dropped. A call at 10_300 ms would be
            // queued.
            if (nowElapsed - lastPauseEnqueueElapsedMs < PAUSE_RESUME_SAME_OP_DEBOUNCE_MS) {
                Log.d("DeviceManagerRecordCtrl", "pauseRecording ignored: same-op debounce " + PAUSE_RESUME_SAME_OP_DEBOUNCE_MS + "ms")
                return true
            }
            lastPauseEnqueueElapsedMs = nowElapsed
            scope.launch {
                // The mutex makes queued pause and resume calls reach the device manager one at a
                // time. A failure is only logged, and any error report comes back as a headset
                // event.
                pauseResumeGate.withLock {
                    runCatching { deviceManagerV2.pauseRecordCapture() }
                        .onFailure { e ->
                            Log.w("DeviceManagerRecordCtrl", "pauseRecordCapture failed msg=${e.message}", e)
                        }
                }
            }
            return true
        }
        // Already paused counts as success, and nothing is queued.
        if (cur == RecorderState.PAUSE) return true
        when (cur) {
            is RecorderState.Prepare -> Log.w("DeviceManagerRecordCtrl", "pauseRecording ignored: still Prepare (waiting headset RecordingStarted)")
            else -> Log.w("DeviceManagerRecordCtrl", "pauseRecording ignored: state=$currentState")
        }
        return false
    }

    /** 播控：仅 [RecorderState.PAUSE] 有效。 */
    override fun resumeRecording(): Boolean {
        val cur = currentState
        // Mirrors pauseRecording. The state returns to RECORDING later, when the headset sends a
        // RecordingCancelled event.
        if (cur == RecorderState.PAUSE) {
            val nowElapsed = SystemClock.elapsedRealtime()
            if (nowElapsed - lastResumeEnqueueElapsedMs < PAUSE_RESUME_SAME_OP_DEBOUNCE_MS) {
                Log.d("DeviceManagerRecordCtrl", "resumeRecording ignored: same-op debounce " + PAUSE_RESUME_SAME_OP_DEBOUNCE_MS + "ms")
                return true
            }
            lastResumeEnqueueElapsedMs = nowElapsed
            scope.launch {
                pauseResumeGate.withLock {
                    runCatching { deviceManagerV2.resumeRecordCapture() }
                        .onFailure { e ->
                            Log.w("DeviceManagerRecordCtrl", "resumeRecordCapture failed msg=${e.message}", e)
                        }
                }
            }
            return true
        }
        if (cur == RecorderState.RECORDING) return true
        Log.w("DeviceManagerRecordCtrl", "resumeRecording ignored: state=$currentState")
        return false
    }

    /**
     * Maps a WaveConfig channel mask back to a count, and is used only for logging.
     */
    private fun channelCount(channels: Int): Int = if (channels == AudioFormat.CHANNEL_IN_STEREO) 2 else 1

    override fun startRecording() {
        Log.i(
            "DeviceManagerRecordCtrl",
            "startRecording enter scene=$sceneType currentState=$currentState pcmJob=${pcmCollectJob?.isActive} dirJob=${directionCollectJob?.isActive} headsetJob=${headsetEventJob?.isActive} teardownJob=${teardownJob?.isActive} elapsedMs=$elapsedMs accumulatedMs=$accumulatedMs",
        )

        // 等待上一次 stop 的收尾完成后再按场景进入模式并开录
        startJob = scope.launch {
            // Waits for the mode exit of a previous stop, so the new mode is not entered while the
            // old one is still being torn down.
            teardownJob?.join()
            try {
                // A scene type without a matching mode sets ERROR and starts no capture, although
                // the collectors below are still launched.
                when (sceneType) {
                    SceneType.AudioVideoTranslation -> deviceManagerV2.enterAudioVideoTranslationModeAndStartCapture()
                    SceneType.WelnoVel -> deviceManagerV2.enterWelnoVelModeAndStartCapture()
                    SceneType.CallRecording -> deviceManagerV2.enterCallRecordingModeAndStartCapture()
                    else -> {
                        updateState(RecorderState.ERROR)
                        return@launch
                    }
                }
                // Completing this call does not switch the state to RECORDING. Only the headset's
                // RecordingReady event does that.
                deviceManagerV2.startRecording()
            } catch (e: Throwable) {
                // Cancellation is rethrown so that stopRecording cancelling this job is not
                // reported as ERROR.
                if (e is CancellationException) throw e
                Log.w("DeviceManagerRecordCtrl", "Acme链路开录失败 scene=$sceneType msg=${e.message}", e)
                updateState(RecorderState.ERROR)
            }
        }

        if (headsetEventJob == null) {
            headsetEventJob = scope.launch {
                // collectLatest would cancel an unfinished handler when a newer event arrives.
                // None of these handlers suspends, so each one runs to completion.
                deviceManagerV2.observeHeadsetAudioVideoEvents().collectLatest { evt ->
                    when (evt) {
                        is RecordingReady -> {
                            Log.i(
                                "DeviceManagerRecordCtrl",
                                "RecordingStarted 收到 -> updateState RECORDING scene=$sceneType currentState=$currentState headsetJobActive=${headsetEventJob?.isActive} thread=${Thread.currentThread().name}",
                            )
                            // The writer is opened before the state changes, so the negotiated
                            // format should be known at this point and listeners see the file
                            // before RECORDING.
                            ensureWaveWriterOpenedAfterNegotiatedFormat()
                            updateState(RecorderState.RECORDING)
                        }

                        is RecordingStartFailed -> {
                            Log.w("DeviceManagerRecordCtrl", "RecordingStartFailed 收到 reason=${evt.reason} -> ERROR")
                            dispatchError(StarrySkyErrorEvent.RecordStartError(evt.reason))
                            updateState(RecorderState.ERROR)
                        }

                        is RecordingFirstFrameTimeout -> {
                            dispatchError(
                                StarrySkyErrorEvent.RecordFirstFrameTimeout(
                                    evt.waitMs, evt.reason,
                                ),
                            )
                            updateState(RecorderState.ERROR)
                        }

                        is RecordingIdle -> {
                            // Headset idle is treated as paused. updateState folds the open
                            // segment into accumulatedMs.
                            updateState(RecorderState.PAUSE)
                        }

                        is RecordingPauseFailed -> {
                            dispatchError(StarrySkyErrorEvent.RecordPauseError(evt.reason))
                        }

                        is RecordingCancelled -> {
                            // Headset cancel is treated as a return to recording, and a new time
                            // segment starts.
                            updateState(RecorderState.RECORDING)
                        }

                        is RecordingResumeFailed -> {
                            dispatchError(StarrySkyErrorEvent.RecordResumeError(evt.reason))
                        }

                        is PlayDownlinkStopControlFailed -> {
                            dispatchError(StarrySkyErrorEvent.RecordPauseError(evt.reason))
                            updateState(RecorderState.ERROR)
                        }

                        is HeadsetStopRecordFailed -> {
                            dispatchError(StarrySkyErrorEvent.RecordStopError(evt.reason))
                            updateState(RecorderState.ERROR)
                        }

                        else -> {}
                    }
                }
            }
        }

        // A PCM collector that is still running means recording is already under way, so the
        // timers are not reset and no second collector is started.
        if (pcmCollectJob == null) {
            elapsedMs = 0
            accumulatedMs = 0L
            startedAtElapsedRealtimeMs = 0L
            lastElapsedEmitMs = 0L

            // Prepare(0) marks the wait between this call and the headset's RecordingReady event.
            // Pause requests in this state are refused.
            updateState(RecorderState.Prepare(0))
            pcmCollectJob = scope.launch {
                IDeviceManager.get().observeCapturedAudioFrames().collect { frame ->
                    val bytes = frame as ByteArray
                    // The first frame can arrive before RecordingReady. While no writer could be
                    // opened, the open is retried on every frame, and that frame's write is
                    // skipped.
                    if (waveWriter == null) {
                        // 写入器尚未创建时先打开，避免丢帧
                        ensureWaveWriterOpenedAfterNegotiatedFormat()
                    }
                    waveWriter?.write(bytes)
                    onAudioChunkCaptured?.invoke(bytes)
                }
            }
            // Frames tagged with an audio direction are collected only for these two scenes and go
            // only to onAudioChunkCapturedWithDirection.
            if (sceneType == SceneType.WelnoVel || sceneType == SceneType.CallRecording) {
                if (directionCollectJob == null) {
                    directionCollectJob = scope.launch {
                        IDeviceManager.get().observeCapturedAudioFramesWithDirection().collect { frame ->
                            val item = frame as CapturedAudioFrame
                            onAudioChunkCapturedWithDirection?.invoke(item.pcm, item.audioDirection)
                        }
                    }
                }
            }
        }
    }

    /** 根据 [IDeviceManagerV2.getNegotiatedCapturePcmFormat] 创建 [WaveFileWriter]。*/
    private fun ensureWaveWriterOpenedAfterNegotiatedFormat() {
        // This null check turns the second of the two callers, the ready event or the first frame,
        // into a no-op, so there is one file per recording.
        if (waveWriter != null) return
        // Without a callback, or when the callback returns null, no file is written, but frames
        // still reach the chunk listeners.
        createFileCallback ?: return
        val file = createFileCallback.invoke() ?: return
        // 未拿到协商格式时按场景取默认格式
        val negotiated = deviceManagerV2.negotiatedCapturePcmFormat ?: defaultCapturePcmFormatForScene()
        // 保险：若有未完的占位 writer，先关掉，避免句柄泄漏。
        waveWriter?.close()
        waveWriter = WaveFileWriter(
            file.absolutePath,
            buildWaveConfigFromCaptureFormat(negotiated),
        )
        // Called once per created writer, after the writer exists, with the file that the callback
        // returned.
        onFileCreatedListener?.invoke(file)
        Log.i(
            "DeviceManagerRecordCtrl",
            "ensureWaveWriterOpened path=${file.absolutePath} sr=${negotiated.sampleRate} ch=${negotiated.channelCount}",
        )
    }

    /** 未收到协商格式时按场景使用的默认采集格式。 */
    private fun defaultCapturePcmFormatForScene(): CapturePcmFormat = when (sceneType) {
        // Every scene falls back to 16 kHz. Only the two scenes that use direction frames default
        // to two channels.
        SceneType.AudioVideoTranslation -> CapturePcmFormat(16_000, 1)
        SceneType.WelnoVel, SceneType.CallRecording -> CapturePcmFormat(16_000, 2)
        else -> CapturePcmFormat(16_000, 1)
    }

    private fun buildWaveConfigFromCaptureFormat(fmt: CapturePcmFormat): WaveConfig {
        // Any count of 2 or more becomes stereo, and 0 or 1 becomes mono. For example, (16_000, 2)
        // gives stereo at 16 kHz.
        val channels = if (fmt.channelCount >= 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
        // Rates below 8 kHz are raised to 8 kHz, so a reported rate of 0 still gives a valid
        // header. Encoding is fixed at 16-bit PCM.
        val sr = if (fmt.sampleRate < 8_000) 8_000 else fmt.sampleRate
        val config = WaveConfig(
            sampleRate = sr,
            channels = channels,
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT,
            audioSource = EmptyAudioRecordSource(),
        )
        Log.i(
            "DeviceManagerRecordCtrl",
            "buildWaveConfigFromCaptureFormat scene=$sceneType sampleRate=${config.sampleRate} channels=${channelCount(config.channels)} encoding=${config.audioEncoding}",
        )
        return config
    }

    private fun updateState(state: RecorderState) {
        Log.d(
            "DeviceManagerRecordCtrl",
            "updateState prev=$currentState next=$state scene=$sceneType elapsedMs=$elapsedMs accumulatedMs=$accumulatedMs " +
                "startedAt=$startedAtElapsedRealtimeMs pcmJob=${pcmCollectJob?.isActive} headsetJob=${headsetEventJob?.isActive}",
        )
        // prev drives the timing below. Entering RECORDING from another state starts a segment,
        // and leaving RECORDING closes one.
        val prev = currentState
        currentState = state
        if (state == RecorderState.RECORDING) {
            // A repeated RECORDING, such as a second ready event, keeps the original segment
            // start, so no time is lost or counted twice.
            if (prev != RecorderState.RECORDING) {
                startedAtElapsedRealtimeMs = SystemClock.elapsedRealtime()
            }
            startTimeTickerIfNeeded()
        } else if (state == RecorderState.PAUSE) {
            // 离开录音态时把本段时长并入累计值
            if (prev == RecorderState.RECORDING) {
                val now = SystemClock.elapsedRealtime()
                // Example: a segment starting at 5_000 ms and paused at 8_500 ms adds 3_500 ms.
                // coerceAtLeast keeps a missing start stamp from subtracting time.
                accumulatedMs += (now - startedAtElapsedRealtimeMs).coerceAtLeast(0)
                startedAtElapsedRealtimeMs = 0L
            }
            elapsedMs = accumulatedMs
            stopTimeTicker()
            onTimeElapsedInMillis?.invoke(elapsedMs)
        } else if (state == RecorderState.STOP || state == RecorderState.ERROR) {
            // STOP and ERROR close time the same way as PAUSE, so elapsedMs holds the final length
            // and listeners get one last value.
            if (prev == RecorderState.RECORDING) {
                val now = SystemClock.elapsedRealtime()
                accumulatedMs += (now - startedAtElapsedRealtimeMs).coerceAtLeast(0)
                startedAtElapsedRealtimeMs = 0L
            }
            elapsedMs = accumulatedMs
            stopTimeTicker()
            onTimeElapsedInMillis?.invoke(elapsedMs)
        }
        // Listeners are notified after the timing fields are updated, so getCurrentTime is already
        // current inside the callback.
        onStateChangeListener?.onStateChange(state)
    }

    /** 录音中为累计值加本段时长，否则为累计值。 */
    private fun computeNowElapsedMs(): Long =
        if (currentState == RecorderState.RECORDING) {
            (SystemClock.elapsedRealtime() - startedAtElapsedRealtimeMs).coerceAtLeast(0) + accumulatedMs
        } else {
            // Outside RECORDING, no segment is open, so only finished segments count.
            accumulatedMs
        }

    private fun startTimeTickerIfNeeded() {
        // Prevents a second ticker if RECORDING is entered again while one is still running.
        if (timeTickerJob?.isActive == true) return
        timeTickerJob = scope.launch {
            // The loop stops by itself once the state leaves RECORDING, even if the job is not
            // cancelled.
            while (currentState == RecorderState.RECORDING) {
                val cur = computeNowElapsedMs()
                elapsedMs = cur
                // 回调按 1s 粒度发出
                if (cur - lastElapsedEmitMs >= 1000L) {
                    lastElapsedEmitMs = cur
                    onTimeElapsedInMillis?.invoke(cur)
                }
                delay(200L)
            }
        }
    }

    private fun stopTimeTicker() {
        timeTickerJob?.cancel()
        timeTickerJob = null
    }

    /** 停止采集与写文件，进入 STOP，并异步退出耳机当前模式。 */
    override fun stopRecording() {
        Log.i(
            "DeviceManagerRecordCtrl",
            "stopRecording enter scene=$sceneType currentState=$currentState pcmJob=${pcmCollectJob?.isActive} " +
                "dirJob=${directionCollectJob?.isActive} headsetJob=${headsetEventJob?.isActive} " +
                "teardownJob=${teardownJob?.isActive} elapsedMs=$elapsedMs accumulatedMs=$accumulatedMs",
        )
        // A stop that arrives while a previous mode exit is still running is dropped, and the
        // state is left as it is.
        if (teardownJob?.isActive == true) {
            Log.d("DeviceManagerRecordCtrl", "stopRecording coalesced: teardown already in progress")
            return
        }
        // The pending start is cancelled but kept, so the teardown can wait for it to finish
        // before exiting the mode.
        val pendingStart = startJob
        startJob = null
        pendingStart?.cancel()
        pcmCollectJob?.cancel()
        pcmCollectJob = null
        directionCollectJob?.cancel()
        directionCollectJob = null
        headsetEventJob?.cancel()
        headsetEventJob = null
        stopTimeTicker()
        // The writer is closed and cleared only after all collectors are cancelled. A later frame
        // then finds no writer and does not reopen the file until a new start.
        waveWriter?.close()
        waveWriter = null
        // STOP is set before the headset mode exit, so callers see the stop at once.
        updateState(RecorderState.STOP)
        teardownJob = scope.launch {
            try {
                pendingStart?.join()
                // Exits the mode that matches the scene. Any other scene, including one with no
                // mode entry, uses the audio-video translation exit.
                when (sceneType) {
                    SceneType.CallRecording -> deviceManagerV2.exitCallRecordingMode()
                    SceneType.WelnoVel -> deviceManagerV2.exitCallTranslateMode()
                    else -> deviceManagerV2.exitAudioVideoTranslationMode()
                }
            } catch (e: Throwable) {
                Log.w("DeviceManagerRecordCtrl", "tearDown headset capture/mode", e)
            } finally {
                // STOP is set a second time once the mode exit finishes, even if the exit threw,
                // unless a new recording has started meanwhile. The previous state is already
                // STOP, so the accumulated time stays the same, but the listeners are notified again.
                if (currentState == RecorderState.STOP) {
                    updateState(RecorderState.STOP)
                }
                // Clearing the job lets the next stopRecording run again, and lets a new
                // startRecording skip its join.
                teardownJob = null
            }
        }
    }


    /**
     * Performs the same local cleanup as stopRecording but leaves the state, startJob and the
     * headset mode as they are, and notifies no listener.
     */
    fun release() {
        Log.i(
            "DeviceManagerRecordCtrl",
            "release enter scene=$sceneType currentState=$currentState pcmJob=${pcmCollectJob?.isActive} dirJob=${directionCollectJob?.isActive} " +
                "headsetJob=${headsetEventJob?.isActive} teardownJob=${teardownJob?.isActive} elapsedMs=$elapsedMs accumulatedMs=$accumulatedMs",
        )
        pcmCollectJob?.cancel()
        pcmCollectJob = null
        directionCollectJob?.cancel()
        directionCollectJob = null
        headsetEventJob?.cancel()
        headsetEventJob = null
        stopTimeTicker()
        waveWriter?.close()
        waveWriter = null
    }
}
