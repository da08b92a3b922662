/*
 * Checks RecordController with a MicrophoneSource against Robolectric's audio recording, plus the
 * SCO receiver handling of MicrophoneSource. The first test installs a fake input that returns a
 * constant sample, records to a fixed file, and checks the listener states, the amplitude and the
 * WAV header. It then continues on the same path and checks that the data grew. The second test
 * asks for SCO twice before it reports on and counts the registered receivers. The cache services
 * are set on ServiceHub before the controller is built.
 */
package app.recording

import android.app.Application
import android.media.AudioManager
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.MicrophoneSource
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The recorder that the recording service builds for the phone's microphone: a take is written as a
 * WAV file, its states and seconds reach the listeners, and continuing to the same path appends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordControllerTest {

    @Test
    fun aTakeFromTheMicrophoneIsWrittenAsWavAndContinuedOnTheSamePath() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The cache accessor must be assigned before CacheInterfaceImpl wraps it.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // The microphone hears a steady tone of 1000.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read takes 10 ms, which paces the recording thread so that a 300 ms take yields
            // a bounded, non-empty amount of data.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(10)
                for (i in 0 until sizeInBytes / 2) {
                    // Each 16-bit sample is written little-endian: 1000 and 0xff gives the low
                    // byte 232, and 1000 shr 8 gives the high byte 3.
                    audioData[offsetInBytes + 2 * i] = (1000 and 0xff).toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (1000 shr 8).toByte()
                }
                // The count is rounded down to whole samples; a request for 7 bytes fills and
                // reports 6.
                return sizeInBytes / 2 * 2
            }
        })
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "take.wav")
        val states = mutableListOf<RecorderState>()
        var amplitude = 0
        // The file factory always returns the same take.wav, so continueRecording can reuse that
        // path.
        val controller = RecordController(SceneType.RecordingTranscription, MicrophoneSource(0)) { file }
        controller.onStateChangeListener { states.add(it) }
        controller.onAmplitudeListener { amplitude = it }

        assertTrue(controller.init())
        controller.startRecording()
        Thread.sleep(300)
        controller.stopRecording()
        // State and amplitude callbacks are delivered through the main looper, so it is idled
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The last two states must be RECORDING and then STOP; earlier states are not checked.
        assertEquals(RecorderState.RECORDING, states[states.size - 2])
        assertEquals(RecorderState.STOP, states.last())
        // Every sample is 1000, so the reported amplitude is exactly 1000.
        assertEquals(1000, amplitude)
        val bytes = file.readBytes()
        assertArrayEquals("RIFF".toByteArray(), bytes.copyOfRange(0, 4))
        val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Byte 24 of the standard 44-byte WAV header holds the sample rate, and byte 40 holds the
        // data length.
        assertEquals(16000, header.getInt(24))
        val firstData = header.getInt(40)
        // The data length must cover the whole file after the 44-byte header.
        assertEquals(bytes.size - 44, firstData)
        assertTrue(firstData > 0)

        // Continuing appends to the existing file and rewrites the header, so the data length
        // grows and still equals the file length minus 44.
        controller.continueRecording(file.absolutePath)
        Thread.sleep(200)
        controller.stopRecording()
        val longer = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertTrue(longer.getInt(40) > firstData)
        assertEquals(file.length() - 44, longer.getInt(40).toLong())
    }

    @Test
    fun askingForScoAgainWhileTheFirstAskWaitsLeavesOneScoListener() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val source = MicrophoneSource(1)
        // The first request for SCO starts waiting for the SCO state broadcast.
        source.startScoOrStop(true)
        // SCO is still connecting, so the phone does not report it on yet.
        app.getSystemService(AudioManager::class.java)!!.isBluetoothScoOn = false
        source.startScoOrStop(true)

        // Exactly one receiver for ACTION_SCO_AUDIO_STATE_CHANGED may be registered after the
        // repeated request.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED) })
        // Stopping SCO ends the test's request.
        source.startScoOrStop(false)
    }
}
