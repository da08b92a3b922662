/*
 * Checks AudioPlayer end to end under Robolectric. Each test writes a WAV or non-audio file to the
 * cache, loads it, and waits on the event log the listener fills. A two-second tone must report
 * 2000 ms and play. It must then reach 2000/2000 between start and end and finish in
 * EndPlaybackState. A text file named .mp3 must end in PlaybackErrorState.
 */
package app.audio2

import android.app.Application
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/**
 * The recording player of the note pages (AudioPlayer over the project's MediaPlayerController and LeradPlayer):
 * a loaded recording reports its length, plays, and ends at its full length; a file that is no audio ends in error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerTest {
    private val player = AudioPlayer(false)
    /**
     * Listener callbacks in arrival order; the tests look up event names in it and compare their
     * positions.
     */
    private val events = mutableListOf<String>()

    init {
        player.init()
        player.setListener(object : PlayerListener {
            override fun error() { events += "error" }
            override fun onProgress(progress: Long, total: Long) { events += "progress $progress/$total" }
            override fun pause() { events += "pause" }
            override fun prepare() { events += "prepare" }
            override fun onBuffer() {}
            // onResume is logged as end, the event the tests wait for after playback finishes.
            override fun onResume() { events += "end" }
            override fun start() { events += "start" }
            override fun stop() {}
        })
    }

    @After
    fun tearDown() = player.release()

    /** [seconds] of a 16 kHz mono tone as a WAV file. */
    private fun wav(seconds: Int): File {
        // 16 kHz mono 16-bit audio needs 32000 bytes per second. The bytes flip sign every 40
        // bytes, which makes a square wave with a period of 40 samples.
        val pcm = ByteArray(32000 * seconds) { (if (it / 40 % 2 == 0) 40 else -40).toByte() }
        val format = AudioFormat(16000f, 16, 1, true, false)
        return File(RuntimeEnvironment.getApplication().cacheDir, "rec.wav").also {
            // The frame count is in samples of two bytes each: 32000 for a two-second file.
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), format, pcm.size / 2L), AudioFileFormat.Type.WAVE, it)
        }
    }

    @Test
    fun aLoadedRecordingReportsItsLengthPlaysAndEndsAtItsFullLength() {
        player.load(wav(2).path, false)
        waitFor { "prepare" in events }
        assertEquals(2000L, player.duration)

        player.startPlayback(0)
        assertTrue(player.player.isPlaying)
        waitFor { "end" in events }
        // The full-length progress report must fall after start and before end.
        assertTrue(events.indexOf("progress 2000/2000") in events.indexOf("start") until events.indexOf("end"))
        assertTrue(player.state is EndPlaybackState)
    }

    @Test
    fun aFileThatIsNoAudioEndsInError() {
        // The name claims MP3, but the content is plain text.
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "note.mp3").apply { writeText("not a recording") }
        player.load(text.path, false)
        waitFor { "error" in events }
        assertTrue(player.state is PlaybackErrorState)
    }
}
