/*
 * Stands in for a real headset in debug builds: mode switches, playback, storage queries and
 * deletions return fixed or success results, while recording runs through a locally created
 * WaveRecorder. Every enter and exit method, and startRecording, calls releaseWaveRecorder first,
 * so at most one recorder is held in waveRecorder and recordingStartedReported is reset before the
 * next start. Each captured chunk has any WAV header removed and is pushed into
 * capturedAudioFrames once and into capturedAudioFramesWithDirection twice, tagged LEFT and then
 * RIGHT. Start and error events reach listeners through eventBus. Offline downloads are validated
 * and then refused.
 */
package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.recorder.WaveRecorder
import com.galtavo.string.R
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Debug V2 占位实现：写死数据；采集相关接口返回占位值；
 * [startRecording] 经 [startWaveRecordingInternal] 使用 [WaveRecorder] 走 WAV 封包录制通路；
 * 离线录音下载不访问 BLE/SPP 或其它真实传输，参数合法时始终返回「不支持」的失败结果。
 *
 * [setOnlineCallRecordingMicEnabled] 等：返回 [Result.success]（Unit），不触达后端。
 */
class DebugDeviceManagerV2Stub : IDeviceManagerV2 {

    /**
     * Fixed at true for this class.
     */
    override val isDebugV2CaptureStub: Boolean get() = true

    /**
     * Set by each enter method and reset to AudioVideo by exitAudioVideoTranslationMode and the
     * two exits that delegate to it.
     */
    private var captureMode: CaptureMode = CaptureMode.AudioVideo
    /**
     * Non-null only after init() has succeeded in startWaveRecordingInternal; it is null before
     * the first start and after any release, and pause and resume then do nothing.
     */
    private var waveRecorder: WaveRecorder? = null

    /** [WaveRecorder] 首次进入 [RecorderState.RECORDING] 时只发一次 [HeadsetAvEvents.RecordingStarted]。 */
    private var recordingStartedReported = false
    /**
     * No replay and 8 extra slots with the default SUSPEND overflow: if a subscriber lags and 8
     * events are already buffered, tryEmit returns false and the event is lost; with no
     * subscribers tryEmit succeeds but nothing is kept.
     */
    private val eventBus = MutableSharedFlow<HeadsetAvEvents>(
        extraBufferCapacity = 8
    )
    /**
     * With 64 slots and DROP_OLDEST, tryEmit never fails, so a slow collector loses its oldest
     * frames and the recorder callback is never held up.
     */
    private val capturedAudioFrames = MutableSharedFlow<ByteArray>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Holds 128 slots, twice capturedAudioFrames, because each chunk is emitted here twice (LEFT,
     * RIGHT); both flows therefore keep the same 64 newest chunks before dropping.
     */
    private val capturedAudioFramesWithDirection = MutableSharedFlow<CapturedAudioFrame>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Backs observeMelraNexDownloadProgress; fetchMelraNexBytesStream returns a failure before any
     * transfer, so no value is emitted here.
     */
    private val offlineDownloadProgress = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads; only
     * setOnlineCallRecordingMicEnabled writes it.
     */
    @Volatile
    private var onlineCallRecordingMicEnabled: Boolean = true

    /**
     * Returns the same fixed 16 kHz mono format in every capture mode.
     */
    override fun getNegotiatedCapturePcmFormat(): CapturePcmFormat = CapturePcmFormat(16000, 1)

    /**
     * Each observe method returns the shared flow itself, typed as a read-only Flow; with replay
     * 0, a collector misses anything emitted before it subscribes.
     */
    override fun observeHeadsetAudioVideoEvents(): Flow<HeadsetAvEvents> = eventBus

    override fun observeCapturedAudioFrames(): Flow<ByteArray> = capturedAudioFrames

    override fun observeCapturedAudioFramesWithDirection(): Flow<CapturedAudioFrame> =
        capturedAudioFramesWithDirection

    override fun observeMelraNexDownloadProgress(): Flow<Int> = offlineDownloadProgress

    /** 以 "RIFF" 开头且不短于 44 字节的分片视为带 WAV 头，去掉前 44 字节；否则原样返回。 */
    fun stripWavHeaderIfPresent(chunk: ByteArray): ByteArray =
        if (chunk.size >= 44 &&
            chunk[0] == 82.toByte() &&
            chunk[1] == 73.toByte() &&
            chunk[2] == 70.toByte() &&
            chunk[3] == 70.toByte()
        ) {
            // Example: a 1068-byte chunk that starts with RIFF yields a 1024-byte copy of bytes 44
            // to 1067, and a chunk of exactly 44 bytes yields an empty array.
            chunk.copyOfRange(44, chunk.size)
        } else {
            // The same array object is returned, not a copy, so emitted frames share the caller's
            // array.
            chunk
        }

    /**
     * Turns off silence detection and routes the recorder's callbacks into eventBus and the two
     * frame flows; the caller decides whether to store the recorder in waveRecorder.
     */
    private fun createConfiguredWaveRecorder(): WaveRecorder =
        WaveRecorder().apply {
            configureWaveSettings(debugWaveSettings)
            setSilenceDetection(false)
            setOnStateChangeListener(object : WaveRecorder.OnRecorderStateListener {

                /** 首次进入 [RecorderState.RECORDING] 发 [HeadsetAvEvents.RecordingStarted]。 */
                override fun onStateChanged(
                    previousState: RecorderState,
                    currentState: RecorderState
                ) {
                    // After a pause and resume the state may enter RECORDING again; the flag stops
                    // a second RecordingStarted until releaseWaveRecorder clears it for a new
                    // recorder.
                    if (
                        !recordingStartedReported &&
                        currentState == RecorderState.RECORDING
                    ) {
                        recordingStartedReported = true
                        eventBus.tryEmit(HeadsetAvEvents.RecordingStarted)
                    }
                }

                // Every recorder error becomes RecordingStartFailed, including errors that occur
                // after recording has started; a blank message is replaced with fixed text.
                override fun onError(message: String, error: Throwable?) {
                    eventBus.tryEmit(
                        HeadsetAvEvents.RecordingStartFailed(message.ifBlank { "WaveRecorder error" })
                    )
                }

                override fun onAudioLevelsChanged(volume: Float, frequencyBand: FloatArray) {
                    // Debug V2 stub：占位实现，不驱动 UI 音量。
                }

                override fun onAudioDataChunk(audioData: ByteArray, sampleRate: Int) {
                    // 音频分片经 setOnAudioChunkCaptured 回调处理。
                }
            })
            // Only zero-length input is dropped here; the header check runs after this, so a
            // 44-byte chunk with a header still goes out as an empty frame.
            setOnAudioChunkCaptured { audioData ->
                if (audioData.isEmpty()) return@setOnAudioChunkCaptured
                val pcm = stripWavHeaderIfPresent(audioData)
                capturedAudioFrames.tryEmit(pcm)
                // The same PCM array is tagged LEFT and then RIGHT, so a direction-aware collector
                // receives each chunk twice with identical data.
                capturedAudioFramesWithDirection.tryEmit(
                    CapturedAudioFrame(AudioDirection.LEFT, pcm)
                )
                capturedAudioFramesWithDirection.tryEmit(
                    CapturedAudioFrame(AudioDirection.RIGHT, pcm)
                )
            }
        }

    /**
     * When no recorder exists the ?. call does nothing, but the flag is still cleared so the next
     * recorder reports its start.
     */
    private fun releaseWaveRecorder() {
        waveRecorder?.release()
        waveRecorder = null
        recordingStartedReported = false
    }

    /**
     * 销毁旧 recorder → 新建 → [WaveRecorder.init] → [WaveRecorder.startRecording]。
     * init 失败时发 [HeadsetAvEvents.RecordingStartFailed]；任何失败均返回 [Result.failure]。
     */
    private fun startWaveRecordingInternal(): Result<Unit> {
        // Releasing first means a repeated startRecording stops the running recorder, so two
        // recorders never run at the same time.
        releaseWaveRecorder()
        val recorder = createConfiguredWaveRecorder()
        // runCatching turns the init failure thrown below, and any exception from init or
        // startRecording, into Result.failure.
        return runCatching {
            val inited = recorder.init()
            if (!inited) {
                eventBus.tryEmit(HeadsetAvEvents.RecordingStartFailed("WaveRecorder init failed"))
                throw IllegalStateException("WaveRecorder init failed")
            }
            // Stored before startRecording runs, so if startRecording throws, a later release
            // still reaches this recorder.
            waveRecorder = recorder
            recorder.startRecording("")
            Unit
        }
    }

    /**
     * Only releases the recorder and records the mode; no capture starts here, and frames flow
     * again only after startRecording.
     */
    override suspend fun enterWelnoVelModeAndStartCapture(): Result<Unit> {
        releaseWaveRecorder()
        captureMode = CaptureMode.WelnoVel
        return Result.success(Unit)
    }

    override suspend fun enterCallRecordingModeAndStartCapture(): Result<Unit> {
        releaseWaveRecorder()
        captureMode = CaptureMode.CallRecording
        return Result.success(Unit)
    }

    /**
     * Delegates to the audio/video exit, so this path also releases the recorder and returns the
     * mode to AudioVideo.
     */
    override suspend fun exitCallRecordingMode(): Result<Unit> =
        exitAudioVideoTranslationMode()

    override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> {
        releaseWaveRecorder()
        captureMode = CaptureMode.AudioVideo
        return Result.success(Unit)
    }

    /**
     * The assignment cannot throw, so this always returns success.
     */
    override suspend fun setOnlineCallRecordingMicEnabled(enabled: Boolean): Result<Unit> =
        runCatching {
            onlineCallRecordingMicEnabled = enabled
        }

    override suspend fun exitCallTranslateMode(): Result<Unit> =
        exitAudioVideoTranslationMode()

    override suspend fun exitAudioVideoTranslationMode(): Result<Unit> =
        runCatching {
            releaseWaveRecorder()
            captureMode = CaptureMode.AudioVideo
        }

    /**
     * 停旧流后经 [startWaveRecordingInternal] 开始 WAV 封包录制。
     */
    override suspend fun startRecording(): Result<Unit> =
        startWaveRecordingInternal()

    /**
     * With no recorder the ?. call does nothing and the result is still success.
     */
    override suspend fun pauseRecordCapture(): Result<Unit> =
        runCatching { waveRecorder?.pauseRecording() }

    override suspend fun resumeRecordCapture(): Result<Unit> =
        runCatching { waveRecorder?.resumeRecording() }

    /**
     * Stays false even after enterCallRecordingModeAndStartCapture, because captureMode is not
     * read here.
     */
    override suspend fun isHeadsetInCallRecordingMode(): Boolean = false

    override suspend fun syncGetRemoteWelnoVelOutputModeFromEarphone():
        Result<EarphoneWelnoVelPlaybackModeValue> =
        Result.success(EarphoneWelnoVelPlaybackModeValue.ORIGIN)

    override suspend fun syncSetRemoteWelnoVelOutputMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> {
        return Result.success(Unit)
    }

    /**
     * Unlike the other fixed results, this reads AvPlaybackModeCache, so its value depends on that
     * cache's current state.
     */
    override suspend fun syncEnsureWelnoVelPlaybackModeByCache(): Result<EarphoneWelnoVelPlaybackModeValue> {
        return Result.success(AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache())
    }

    override fun playThfyTtsPcmToHeadset(
        pcm: ByteArray,
        audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean
    ): Result<Unit> {
        return Result.success(Unit)
    }

    override fun playYspfyTtsPcmToHeadset(
        pcm: ByteArray
    ) {

    }

    override fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {

    }

    /**
     * Every battery and free-space field is the placeholder 2.
     */
    override fun retrieveHeadphoneStorageData(): Result<EarphoneHeaderState> {
        return Result.success(
            EarphoneHeaderState(
                leftEarBattery = 2,
                rightEarBattery = 2,
                leftFreeSpace = 2,
                rightFreeSpace = 2
            )
        )
    }

    /**
     * Returns one fixed left-ear call recording whatever mFilter holds; its id uses 1 as the third
     * argument to stableRecordId, where the live row uses 0, matching each row's recordSourceType.
     */
    override fun getOfflineCallRecordingStorageDataList(mFilter: MelraNexFilter): Result<List<EarphoneRecordingRowItem>> {
        val list = ArrayList<EarphoneRecordingRowItem>()
        list.add(EarphoneRecordingRowItem(
            stableRecordId = EarphoneRecordFileSppCoordinator.stableRecordId(0, 1, 1),
            earSide = EarSide.LEFT,
            displayName = "通话录音2",
            recordingIndex = 1,
            groupId = 0,
            secondId = 1,
            parSize = 1,
            parSeek = 2048,
            recordSourceType = 1
        ))
        return Result.success(list)
    }

    override fun getOfflineLiveRecordingStorageDataList(mFilter: MelraNexFilter):
        Result<List<EarphoneRecordingRowItem>> {
        return Result.success(
            listOf(
                EarphoneRecordingRowItem(
                    stableRecordId = EarphoneRecordFileSppCoordinator.stableRecordId(0, 1, 0),
                    earSide = EarSide.LEFT,
                    displayName = "现场录音1",
                    recordingIndex = 1,
                    groupId = 0,
                    secondId = 1,
                    parSize = 1,
                    parSeek = 1024,
                    recordSourceType = 0
                )
            )
        )
    }

    override fun releaseEarphoneRecordFileDownloadTransport() {

    }

    /**
     * Only validates: earIndex must be 1 or 2 and recordId must not be blank; recordSourceType is
     * not checked and nothing is removed, so the fixed rows above remain listed.
     */
    override suspend fun deleteMelraNex(earIndex: Int, recordId: String, recordSourceType: Int): Result<Unit> {
        if (!(earIndex == 1 || earIndex == 2)) {
            return Result.failure(IllegalArgumentException("earIndex must be 1 or 2, actual=$earIndex"))
        }
        if (recordId.isBlank()) {
            return Result.failure(IllegalArgumentException("recordId must not be blank"))
        }
        return Result.success(Unit)
    }

    /**
     * 仅校验参数；不调用 [onChunk]，参数合法时返回「不支持离线录音下载」的失败结果。
     */
    override suspend fun fetchMelraNexBytesStream(
        earIndex: Int,
        recordId: String,
        expectedFileSize: Long,
        recordSourceType: Int,
        onChunk: suspend (chunk: ByteArray, speedRate: Int) -> Unit
    ): MelraNexBytesResult {
        // The checks run in order and the first failure decides the code; for example, earIndex 3
        // with a blank recordId reports invalid_ear_index.
        if (!(earIndex == 1 || earIndex == 2)) {
            return MelraNexBytesResult.Failure(
                DownloadError(
                    code = "invalid_ear_index",
                    message = "earIndex must be 1 or 2, actual=$earIndex",
                    null
                )
            )
        }
        if (recordId.isBlank()) {
            return MelraNexBytesResult.Failure(
                DownloadError(
                    code = "blank_record_id",
                    message = "recordId must not be blank",
                    null
                )
            )
        }
        if (expectedFileSize <= 0L) {
            return MelraNexBytesResult.Failure(
                DownloadError(
                    code = "invalid_expected_file_size",
                    message = "expectedFileSize must be > 0, actual=$expectedFileSize",
                    null
                )
            )
        }
        return MelraNexBytesResult.Failure(
            DownloadError(
                code = "offline_recording_download_not_supported",
                message = "offline_recording_download_not_supported",
                null
            )
        )
    }

    /**
     * Reports a fixed status (true, 12) with a title read from the localized string resources.
     */
    override suspend fun queryOfflineCallRecordingStatus(): Result<OfflineCallRecordingStatus> {
        return Result.success(OfflineCallRecordingStatus(true, 12, getStringRes(R.string.offline_call_recording_title)))
    }

    override suspend fun stopOfflineCallRecording(): Result<Unit> {
        return Result.success(Unit)
    }

}
