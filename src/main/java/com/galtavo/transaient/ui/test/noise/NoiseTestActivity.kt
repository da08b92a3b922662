/*
 * Loops the microphone back to the speaker while the screen is started. onStart opens a 16 kHz
 * mono 16-bit recorder and a streaming track of the same format, starts both, and runs UiTask on
 * its own thread; onStop undoes all of it. The fields are shared with that task, and recording is
 * its stop signal.
 */
package com.galtavo.transaient.ui.test.noise

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.audio2.UiTask
import com.galtavo.recorder.NoiseReductionType
import com.galtavo.recorder.toNoiseReductionType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.Speex

/**
 * The noise test that the noise reduction screen opens: while it is shown, the microphone plays back
 * through the speaker (UiTask's task 3), through Speex's denoiser when that is the stored method.
 */
class NoiseTestActivity : AppCompatActivity() {

    companion object companion {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NoiseTestActivity::class.java))
        }
    }

    /**
     * Written on the main thread; volatile so that the loop thread sees the false that onStop
     * writes.
     */
    @JvmField @Volatile var recording = false
    @JvmField var audioRecord: AudioRecord? = null
    @JvmField var audioTrack: AudioTrack? = null
    /**
     * Minimum size in bytes for this format; the buffer, the recorder and the track all use the
     * same size.
     */
    @JvmField val bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    @JvmField val buffer = ByteArray(bufferSize)
    @JvmField var speexEnabled = false
    private var loop: Thread? = null
    private lateinit var statusView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusView = TextView(this)
        setContentView(statusView)
    }

    override fun onStart() {
        super.onStart()
        val method = toNoiseReductionType(ServiceHub.cacheInterface.obtainNoiseReductionMethods())
        // Speex is a native library: where it can't load, the test plays back without it.
        speexEnabled = method == NoiseReductionType.SpeexNoiseSuppressor &&
            runCatching { Speex.loadAndInit(16000, bufferSize / 2) }.isSuccess
        val record = runCatching {
            AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        }.getOrNull()
        // If construction throws or leaves the recorder uninitialised, nothing starts, so onStop
        // finds only nulls.
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            record?.release()
            statusView.text = "麦克风无法打开"
            return
        }
        audioRecord = record
        audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
        record.startRecording()
        audioTrack?.play()
        recording = true
        loop = Thread(UiTask(this, 3)).also { it.start() }
        statusView.text = "降噪测试（${method.name}）：麦克风回放中"
    }

    override fun onStop() {
        // Clearing the flag before join lets the loop end, and joining before release means
        // nothing is released while the thread still runs.
        recording = false
        loop?.join()
        loop = null
        audioRecord?.run { stop(); release() }
        audioRecord = null
        audioTrack?.run { stop(); release() }
        audioTrack = null
        super.onStop()
    }
}
