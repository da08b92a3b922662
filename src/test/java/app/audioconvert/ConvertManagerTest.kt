package app.audioconvert

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalsaria.media.LeradMedia
import com.galtavo.transaient.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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
 * A recording is converted to MP3 before it is uploaded (the quick note's save, the note uploads): the MP3 lasts as
 * long as the recording (as the note's play view reads it); a file that is no audio is uploaded as it is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConvertManagerTest {
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "records").apply { mkdirs() }

    init {
        // As App.onCreate does: the conversion reads the app through blankj's Utils.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    private fun convert(file: File): String {
        val path = GlobalScope.async(Dispatchers.IO) { ConvertManager.convertAndGetPath(file.name, file.path) }
        waitFor { path.isCompleted }
        return runBlocking { path.await() }
    }

    @Test
    fun aRecordingBecomesAnMp3OfItsLength() {
        val pcm = ByteArray(64000) { (if (it / 40 % 2 == 0) 40 else -40).toByte() }
        val wav = File(dir, "take.wav")
        AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(16000f, 16, 1, true, false), 32000), AudioFileFormat.Type.WAVE, wav)

        val mp3 = convert(wav)

        assertEquals(File(dir, "take.mp3").path, mp3)
        assertTrue(LeradMedia.getInstance().getDuration(mp3) in 2000..2150)
    }

    @Test
    fun aFileThatIsNoAudioKeepsItsOwnPath() {
        val text = File(dir, "note.wav").apply { writeText("not a recording") }

        assertEquals(text.path, convert(text))
    }
}
