/*
 * Records PCM audio, either from an AudioRecord built by the configured AudioRecordSource or from
 * an external flow of frames. It writes the audio into WAV files and reports chunks, peak
 * amplitude, elapsed time, new files and state changes. init builds the AudioRecord and its audio
 * effects; startRecording lets the source run begin, which opens the first file and starts a
 * reading thread. That thread passes each chunk through handleChunk, which applies pause, silence
 * skipping and file splitting. stopRecording ends the thread and closes the file, while release
 * also frees the effects, the AudioRecord and the source.
 */
package com.galtavo.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.NoiseSuppressor
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.audio2.WaveFileWriter
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import kotlin.math.abs

/**
 * 录音器：从 [AudioRecordSource] 读取 PCM，写成 WAV 文件并回调数据块、音量和时长。
 * State changes, files, amplitude and time are reported on the main thread; chunks on the
 * recording thread.
 */
class WaveRecorder {
    companion object {
        private const val TAG = "WaveRecorder"

        /** Peak below this counts as silence. */
        private const val SILENCE_THRESHOLD = 1000

        /** Silence this long before chunks are skipped. */
        private const val SILENCE_HOLD_MS = 2000L
    }

    /**
     * Starts from defaults; configureWaveSettings changes this same object in place, so settings
     * made after init only affect what is read later, such as files and splitting.
     */
    private val config = WaveConfig()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var state: RecorderState = RecorderState.IDLE
        private set

    private var stateListener: WaveRecorderStateListener? = null
    private var onFileCreated: ((File) -> Unit)? = null
    private var onAudioChunk: ((ByteArray) -> Unit)? = null
    private var onAmplitude: ((Int) -> Unit)? = null
    private var onTimeElapsed: ((Long) -> Unit)? = null
    /**
     * Off by default; when on, handleChunk drops chunks once quiet has lasted SILENCE_HOLD_MS.
     */
    private var silenceDetection = false

    private var audioRecord: AudioRecord? = null
    /**
     * Effects attached to the record's audio session, kept so release can free them.
     */
    private val effects = mutableListOf<AudioEffect>()
    private var bufferSize = 0
    private var recordThread: Thread? = null

    @Volatile
    private var running = false
    private var sink: WavSink? = null
    /**
     * recordedBytes counts every unpaused chunk since begin, including skipped silence, and drives
     * the elapsed time; fileBytes counts the current file and drives the split.
     */
    private var recordedBytes = 0L
    private var fileBytes = 0L
    private var silentMs = 0L

    fun configureWaveSettings(block: WaveConfig.() -> Unit) {
        config.block()
    }

    fun setOnStateChangeListener(listener: WaveRecorderStateListener?) {
        stateListener = listener
    }

    fun setOnFileCreatedListener(listener: ((File) -> Unit)?) {
        onFileCreated = listener
    }

    fun setOnAudioChunkCaptured(listener: ((ByteArray) -> Unit)?) {
        onAudioChunk = listener
    }

    fun setOnAmplitudeListener(listener: ((Int) -> Unit)?) {
        onAmplitude = listener
    }

    fun setOnTimeElapsedInMillis(listener: ((Long) -> Unit)?) {
        onTimeElapsed = listener
    }

    fun setSilenceDetection(enabled: Boolean) {
        silenceDetection = enabled
    }

    /**
     * Builds the AudioRecord from the configured source. False, with state ERROR, when it cannot.
     */
    @SuppressLint("MissingPermission")
    fun init(): Boolean {
        // With an external flow no AudioRecord is needed, so init succeeds without building one or
        // moving to Prepare.
        if (audioRecord != null || config.externalPcmFrames != null) return true
        return try {
            val minSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channels, config.audioEncoding)
            // Uses twice the platform minimum; when that query gives zero or an error code, it
            // falls back to a tenth of a second, e.g. 16000 Hz mono 16-bit gives 32000 / 10 = 3200
            // bytes.
            bufferSize = if (minSize > 0) minSize * 2 else bytesPerSecond() / 10
            val record = config.mIAudioSource.buildAudioRecord(config, bufferSize)
            // The failed record is released before throwing, and the catch below turns the failure
            // into ERROR.
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                throw IllegalStateException("AudioRecord not initialized")
            }
            audioRecord = record
            attachEffects(record.audioSessionId)
            changeState(RecorderState.Prepare(record.audioSessionId))
            true
        } catch (e: Exception) {
            Log.e(TAG, "init failed: ${e.message}")
            changeState(RecorderState.ERROR)
            false
        }
    }

    /**
     * Starts a take. A blank [path] starts a new file from the config's createFile; a given path
     * continues the WAV file there.
     */
    fun startRecording(path: String) {
        if (running) return
        if (!init()) return
        // The source decides when begin runs, so begin checks running again in case another start
        // got there first.
        config.mIAudioSource.startRecord { begin(path) }
    }

    private fun begin(path: String) {
        if (running) return
        try {
            // A blank path lets openSink ask createFile; a real path is continued by WavSink.
            openSink(if (path.isBlank()) null else File(path))
            audioRecord?.startRecording()
        } catch (e: Exception) {
            Log.e(TAG, "start failed: ${e.message}")
            closeSink()
            changeState(RecorderState.ERROR)
            return
        }
        // Counters are reset only after the file opened and the record started, so a failed start
        // changes neither.
        recordedBytes = 0L
        silentMs = 0L
        // Set before the thread starts, otherwise its loop would exit at once.
        running = true
        changeState(RecorderState.RECORDING)
        // With external frames audioRecord is null, so the startRecording call above was a no-op.
        recordThread = Thread({ if (config.externalPcmFrames != null) readExternal() else readLoop() }, TAG).apply { start() }
    }

    fun pauseRecording() {
        // The AudioRecord keeps running while paused; handleChunk drops each chunk while the state
        // is PAUSE.
        if (state == RecorderState.RECORDING || state == RecorderState.SKIPPING_SILENCE) {
            changeState(RecorderState.PAUSE)
        }
    }

    fun resumeRecording() {
        if (state == RecorderState.PAUSE) {
            // The quiet count restarts, so a resume never begins by skipping.
            silentMs = 0L
            changeState(RecorderState.RECORDING)
        }
    }

    fun stopRecording() {
        if (!running) return
        running = false
        // Waits up to one second for the thread, but not when called on the recording thread
        // itself, which would wait on itself.
        recordThread?.let { if (it !== Thread.currentThread()) it.join(1000) }
        recordThread = null
        runCatching { audioRecord?.stop() }
        closeSink()
        changeState(RecorderState.STOP)
    }

    fun release() {
        stopRecording()
        effects.forEach { runCatching { it.release() } }
        effects.clear()
        audioRecord?.release()
        audioRecord = null
        config.mIAudioSource.closeSco()
        changeState(RecorderState.IDLE)
    }

    private fun readLoop() {
        val record = audioRecord ?: return
        // Each read asks for half the buffer, e.g. 640 bytes from a 1280-byte buffer.
        val buffer = ByteArray(bufferSize / 2)
        while (running) {
            val read = record.read(buffer, 0, buffer.size)
            // A negative result is an error code; the thread stops the record, closes the file and
            // reports ERROR itself.
            if (read < 0) {
                Log.e(TAG, "read failed: $read")
                running = false
                runCatching { record.stop() }
                closeSink()
                changeState(RecorderState.ERROR)
                return
            }
            // The buffer is reused by the next read, so each listener gets its own copy trimmed to
            // the bytes read.
            if (read > 0) handleChunk(buffer.copyOf(read))
        }
    }

    private fun readExternal() {
        val frames = config.externalPcmFrames ?: return
        try {
            // runBlocking collects on this thread; throwing CancellationException is how
            // collection ends once stopRecording clears running, checked as each new chunk
            // arrives.
            runBlocking {
                frames.collect { chunk ->
                    if (!running) throw kotlinx.coroutines.CancellationException("stopped")
                    handleChunk(chunk)
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            Log.d(TAG, "external frames stopped")
        }
    }

    /** One chunk: paused chunks are dropped; long silence is skipped when detection is on. */
    private fun handleChunk(chunk: ByteArray) {
        if (state == RecorderState.PAUSE) return
        val amplitude = peak(chunk)
        // Integer milliseconds for this chunk, e.g. 3200 bytes at 32000 bytes per second is 100
        // ms.
        val chunkMs = chunk.size * 1000L / bytesPerSecond()
        recordedBytes += chunk.size
        post { onAmplitude?.invoke(amplitude) }
        val elapsed = recordedBytes * 1000L / bytesPerSecond()
        post { onTimeElapsed?.invoke(elapsed) }
        if (silenceDetection) {
            // Any loud chunk resets the count; with 100 ms chunks, 20 quiet ones in a row reach
            // 2000 ms and the chunks after them are skipped until a loud one.
            silentMs = if (amplitude < SILENCE_THRESHOLD) silentMs + chunkMs else 0L
            if (silentMs >= SILENCE_HOLD_MS) {
                // Skipped chunks reach neither the file nor onAudioChunk, though amplitude and
                // time were already posted.
                if (state == RecorderState.RECORDING) changeState(RecorderState.SKIPPING_SILENCE)
                return
            }
            if (state == RecorderState.SKIPPING_SILENCE) changeState(RecorderState.RECORDING)
        }
        // Only fragmentation mode splits, and an interval of 0 never does; 60000 ms at 32000 bytes
        // per second splits once fileBytes reaches 1,920,000.
        val interval = (config.mRecorderMode as? RecorderMode.WithFileByFragmentation)?.fileInterval ?: 0L
        if (interval > 0 && fileBytes * 1000L / bytesPerSecond() >= interval) {
            closeSink()
            try {
                openSink(null)
            } catch (e: Exception) {
                Log.e(TAG, "next file failed: ${e.message}")
                running = false
                // The old file was already closed above, so only the record is stopped here.
                runCatching { audioRecord?.stop() }
                changeState(RecorderState.ERROR)
                return
            }
        }
        try {
            // With no file the write does nothing but fileBytes still grows, so the split still
            // fires and asks createFile again.
            sink?.write(chunk)
            fileBytes += chunk.size
        } catch (e: Exception) {
            // A failed write is only logged; the chunk still goes to onAudioChunk.
            Log.e(TAG, "write failed: ${e.message}")
        }
        // Called directly on the recording thread, not posted.
        onAudioChunk?.invoke(chunk)
    }

    private fun openSink(file: File?) {
        fileBytes = 0L
        // A given file is always used; otherwise createFile is asked only in fragmentation mode,
        // and null means recording without a file.
        val target = file ?: if (config.mRecorderMode is RecorderMode.WithFileByFragmentation) config.createFile?.invoke() else null
        target ?: return
        sink = WavSink(target, config)
        post { onFileCreated?.invoke(target) }
    }

    private fun closeSink() {
        runCatching { sink?.close() }
        sink = null
    }

    private fun attachEffects(sessionId: Int) {
        val type = config.noiseReductionType
        if (type == NoiseReductionType.NoiseSuppressor || type == NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler) {
            // Each effect is added only when the device has it, and failures are ignored so
            // recording goes on without it.
            runCatching { if (NoiseSuppressor.isAvailable()) NoiseSuppressor.create(sessionId)?.let { it.enabled = true; effects.add(it) } }
        }
        if (type == NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler) {
            runCatching { if (AcousticEchoCanceler.isAvailable()) AcousticEchoCanceler.create(sessionId)?.let { it.enabled = true; effects.add(it) } }
        }
    }

    private fun bytesPerSecond(): Int {
        val bits = when (config.audioEncoding) {
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_32BIT -> 32
            else -> 16
        }
        // Any channel mask other than mono counts as two channels; 16000 Hz, 16-bit, mono gives
        // 16000 * 16 / 8 * 1 = 32000.
        val channels = if (config.channels == AudioFormat.CHANNEL_IN_MONO) 1 else 2
        return config.sampleRate * bits / 8 * channels
    }

    /** Largest 16-bit sample in the chunk. */
    private fun peak(chunk: ByteArray): Int {
        var max = 0
        var i = 0
        while (i + 1 < chunk.size) {
            // Reads little-endian 16-bit samples: the low byte unsigned, the high byte signed;
            // bytes 0x00, 0x80 give -32768, whose absolute value is 32768, and an odd last byte is
            // ignored.
            val sample = (chunk[i].toInt() and 0xff) or (chunk[i + 1].toInt() shl 8)
            max = maxOf(max, abs(sample.toShort().toInt()))
            i += 2
        }
        return max
    }

    private fun changeState(newState: RecorderState) {
        // Repeated states are dropped so listeners see only real changes.
        if (state == newState) return
        state = newState
        post { stateListener?.onStateChange(newState) }
    }

    private fun post(block: () -> Unit) {
        // Runs at once on the main thread, otherwise queues on it, so callbacks arrive in the
        // order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /**
     * A WAV file opened for writing; an existing file is continued after its data.
     */
    private class WavSink(file: File, private val config: WaveConfig) {
        private val out = RandomAccessFile(file, "rw")
        /**
         * A file longer than the 44-byte header is continued, with its existing data counted so
         * close writes the full length.
         */
        private var dataLength = if (out.length() > 44) out.length() - 44 else 0L

        init {
            if (dataLength == 0L) {
                // A new or header-only file is truncated and given a header for zero data.
                out.setLength(0)
                out.write(WaveFileWriter.buildHeader(0L, 36L, config))
            }
            // Writes always append after any existing data.
            out.seek(out.length())
        }

        fun write(chunk: ByteArray) {
            out.write(chunk)
            dataLength += chunk.size
        }

        fun close() {
            out.seek(0)
            // Rewrites the header with the final length; 36 plus the data length is the RIFF chunk
            // size for a 44-byte header.
            out.write(WaveFileWriter.buildHeader(dataLength, 36L + dataLength, config))
            out.close()
        }
    }
}
