/*
 * Wraps one WaveRecorder behind the RecordOperate calls, building it at construction from the
 * scene, audio source, mode, file factory and cached settings. Its callbacks forward to this
 * class's listener fields, which are read at call time, so listeners can be set or replaced later.
 * State changes and time ticks also keep startTimeSeconds up to date, and getCurrentTime reads it.
 * After release, start or continue builds a new recorder, but the listeners stay null until they
 * are set again.
 */
package com.galtavo.transaient.ui.main_audio.view.record

import android.util.Log
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.AudioRecordSource
import com.galtavo.recorder.RecorderMode
import com.galtavo.recorder.RecorderState
import com.galtavo.recorder.WaveRecorder
import com.galtavo.recorder.WaveRecorderStateListener
import com.galtavo.recorder.toNoiseReductionType
import com.galtavo.transaient.ServiceHub
import java.io.File

/**
 * 录音控制
 */
class RecordController(
    private val mSceneType: SceneType,
    val mIAudioSource: AudioRecordSource,
    private val mode: RecorderMode = RecorderMode.WithFileByFragmentation(0L),
    private val createFileCallback: (() -> File)? = null
) : RecordOperate {
    companion object {
        private const val TAG = "RecordController"
    }

    private var mWaveRecorder: WaveRecorder? = null
    private var onStateChangeListener: WaveRecorderStateListener? = null
    private var onTimeElapsedInMillis: ((Long) -> Unit)? = null
    private var onFileCreatedListener: ((File) -> Unit)? = null
    private var onAudioChunkCaptured: ((ByteArray) -> Unit)? = null
    private var onAmplitudeListener: ((Int) -> Unit)? = null

    /**
     * 已录制的整秒数，-1 表示未在录音
     */
    private var startTimeSeconds = -1L

    init {
        createRecorder()
    }

    private fun createRecorder() {
        // Noise reduction and silence detection are read from the cache only here, so later cache
        // changes reach only a recorder rebuilt after release.
        val noiseReductionType =
            toNoiseReductionType(ServiceHub.getCacheInterface().obtainNoiseReductionMethods())
        val waveRecorder = WaveRecorder()
        mWaveRecorder = waveRecorder
        waveRecorder.configureWaveSettings {
            mRecorderMode = mode
            // The qualified this is needed because the settings block has its own mIAudioSource.
            this.mIAudioSource = this@RecordController.mIAudioSource
            createFile = createFileCallback
            this.noiseReductionType = noiseReductionType
            sampleRate = getSampleRateForScene(mSceneType)
        }
        mWaveRecorder?.setOnFileCreatedListener { file ->
            file.absolutePath
            // Reading the field on each call lets onFileCreatedListener be set or cleared after
            // the recorder is wired.
            val callback = onFileCreatedListener
            if (callback != null) callback(file)
        }
        mWaveRecorder?.setOnStateChangeListener(object : WaveRecorderStateListener {
            override fun onStateChange(state: RecorderState) {
                // Starts the second counter at 0 only on the first RECORDING after a stop, so a
                // resume keeps the count; STOP resets it to the -1 sentinel, and every other state
                // leaves it unchanged.
                startTimeSeconds = if (state == RecorderState.RECORDING && startTimeSeconds == -1L) {
                    0L
                } else if (state == RecorderState.STOP) {
                    -1L
                } else startTimeSeconds
                onStateChangeListener?.onStateChange(state)
            }
        })
        mWaveRecorder?.setOnAudioChunkCaptured {
            val callback = onAudioChunkCaptured
            if (callback != null) callback(it)
        }
        mWaveRecorder?.setSilenceDetection(ServiceHub.getCacheInterface().getSilentCheck())
        mWaveRecorder?.setOnAmplitudeListener {
            val callback = onAmplitudeListener
            if (callback != null) callback(it)
        }
        mWaveRecorder?.setOnTimeElapsedInMillis {
            // 每满一秒才回调一次
            val currentSecond = it / 1000
            if (startTimeSeconds != currentSecond) {
                startTimeSeconds = currentSecond
                val callback = onTimeElapsedInMillis
                if (callback != null) callback(it)
            }
        }
    }

    /**
     * 录音采样率
     */
    private fun getSampleRateForScene(sceneType: SceneType): Int {
        return when (sceneType) {
            SceneType.AiYyhc -> 24000
            else -> 16000
        }
    }

    override fun getCurrentState(): RecorderState? = mWaveRecorder?.state

    override fun continueRecording(path: String) {
        if (path.isBlank()){
            Log.e(TAG, "继续录音失败：路径为空")
            return
        }
        mWaveRecorder ?: createRecorder()
        // Continuing requires init to succeed first; on failure nothing is started and only an
        // error is logged.
        if (init()) {
            mWaveRecorder?.startRecording(path)
        } else {
            Log.e(TAG, "录音器初始化失败")
        }
    }

    /**
     * Whole seconds times 1000, e.g. 3 becomes 3000; while the sentinel -1 is stored this yields
     * -1000.
     */
    fun getCurrentTime() = startTimeSeconds * 1000


    fun init(): Boolean {
        return mWaveRecorder?.init() ?: false
    }

    override fun onAmplitudeListener(listener: (Int) -> Unit) {
        this.onAmplitudeListener = listener
    }

    override fun onAudioChunkCaptured(onAudioChunkCaptured: ((ByteArray) -> Unit)?) {
        this.onAudioChunkCaptured = onAudioChunkCaptured
    }

    override fun onFileCreatedListener(onFileCreatedListener: ((File) -> Unit)?) {
        this.onFileCreatedListener = onFileCreatedListener
    }

    override fun onStateChangeListener(onStateChangeListener: WaveRecorderStateListener?) {
        this.onStateChangeListener = onStateChangeListener
    }

    override fun onTimeElapsedInMillis(onTimeElapsedInMillis: ((Long) -> Unit)?) {
        this.onTimeElapsedInMillis = onTimeElapsedInMillis
    }

    override fun pauseRecording(): Boolean {
        val waveRecorder = mWaveRecorder ?: return false
        // Only a recording session is paused; any other state returns false without a call.
        if (waveRecorder.state == RecorderState.RECORDING) {
            waveRecorder.pauseRecording()
            return true
        }
        return false
    }

    fun release() {
        // Because every listener is cleared, a recorder rebuilt by a later start has no outer
        // callbacks until they are registered again.
        mWaveRecorder?.release()
        mWaveRecorder = null
        onStateChangeListener = null
        onTimeElapsedInMillis = null
        onFileCreatedListener = null
        onAudioChunkCaptured = null
        onAmplitudeListener = null
        startTimeSeconds = -1
    }

    override fun resumeRecording(): Boolean {
        val waveRecorder = mWaveRecorder ?: return false
        if (waveRecorder.state == RecorderState.PAUSE) {
            waveRecorder.resumeRecording()
            return true
        }
        return false
    }

    override fun startRecording() {
        // Already recording is a no-op, and a paused session is resumed instead of restarted.
        if (mWaveRecorder?.state == RecorderState.RECORDING) return
        if (mWaveRecorder?.state == RecorderState.PAUSE) {
            resumeRecording()
            return
        }
        mWaveRecorder ?: createRecorder()
        mWaveRecorder?.startRecording("")
    }

    override fun stopRecording() {
        val state = mWaveRecorder?.state
        // Returns early without a recorder or once stopped; the counter is reset here as well as
        // by the STOP callback.
        if (state == RecorderState.STOP || state == null) return
        mWaveRecorder?.stopRecording()
        startTimeSeconds = -1L
    }
}
