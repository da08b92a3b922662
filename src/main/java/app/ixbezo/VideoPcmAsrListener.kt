package app.ixbezo

import android.media.AudioFormat
import app.audio2.WaveFileWriter
import app.player.AudioDataCallback
import com.galtavo.recorder.WaveConfig
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import java.io.File

/**
 * The video test screen's player listener: playback events go to the screen on the main thread,
 * and the PCM the player decodes is sent to the speech socket in chunks of the scene's length
 * while the task sends audio (and saved as WAV while the switch is on).
 */
class VideoPcmAsrListener(private val activity: VideoPcmAsrTestActivity) : AudioDataCallback {
    override fun onProgress(progress: Int) = VideoPcmAsrTestActivity.runOnUi(PlaybackControlAction(activity, 1))

    override fun onCompletion() = VideoPcmAsrTestActivity.runOnUi(PlaybackControlAction(activity, 0))

    override fun onError(what: Int, extra: Int) =
        VideoPcmAsrTestActivity.runOnUi(PlaybackErrorAction(activity, what, extra))

    override fun onSeekComplete() = VideoPcmAsrTestActivity.runOnUi(PlaybackControlAction(activity, 2))

    override fun onStarted() {}

    override fun onStopped() {}

    override fun onFirstFrameRender() {}

    override fun onCustomEvent(eventType: Int, eventData: String?) {}

    override fun getDebugInfo(): String? = null

    override fun onWriteAudioData(
        bits: Int, audioEncodeFormat: Int, channels: Int, audioTrackEncodeFormat: Int,
        audioTrackSampleRate: Int, audioTrackChannels: Int, audioData: ByteArray,
    ) {
        if (!activity.sendingAudio || !activity.wsManager.isWsConnected) return
        if (activity.saveDump && activity.uplinkDump == null) {
            val dir = activity.getExternalFilesDir("video_pcm_asr_dump") ?: return
            val channelMask = if (audioTrackChannels == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
            activity.uplinkDump = WaveFileWriter(File(dir, "uplink_${activity.taskId}.wav").path, WaveConfig(audioTrackSampleRate, channelMask))
        }
        activity.uplinkDump?.write(audioData)
        val buffer = activity.audioBuffer
        buffer.write(audioData)
        val chunk = activity.asrChunkBytes
        if (buffer.size() < chunk) return
        val pending = buffer.toByteArray()
        buffer.reset()
        var offset = 0
        while (pending.size - offset >= chunk) {
            activity.sendWsMessage("", pending.copyOfRange(offset, offset + chunk), false)
            offset += chunk
        }
        buffer.write(pending, offset, pending.size - offset)
    }
}
