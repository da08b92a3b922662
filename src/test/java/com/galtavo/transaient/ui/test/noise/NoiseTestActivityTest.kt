/*
 * Gives NoiseTestActivity a microphone that fills every read with the byte 7, and counts how many
 * 7 bytes reach AudioTrack writes; a growing count shows that recorded audio is played back. The
 * audio source and the write listener are static in the shadows, so tearDown removes both and
 * stops the backend after each case.
 */
package com.galtavo.transaient.ui.test.noise

import android.Manifest
import android.app.Application
import backend.BackendStandIn
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack

/** The noise test: while it is shown, what the microphone hears plays back through the speaker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoiseTestActivityTest {
    private val backend = BackendStandIn()
    /**
     * Written from whichever thread writes the track and read by waitFor on the test thread.
     */
    @Volatile private var played = 0
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
        played += data.count { it == 7.toByte() }
    }

    @Before
    fun setUp() {
        startBackendForApp(backend)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Each read takes 10 ms, so the capture loop cannot spin at full speed.
                Thread.sleep(10)
                audioData.fill(7, offsetInBytes, offsetInBytes + sizeInBytes)
                return sizeInBytes
            }
        })
        ShadowAudioTrack.addAudioDataListener(listener)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener)
        ShadowAudioRecord.clearSource()
        backend.stop()
    }

    @Test
    fun playsTheMicrophoneBackUntilItCloses() {
        val controller = Robolectric.buildActivity(NoiseTestActivity::class.java).setup()
        val activity = controller.get()
        // Waits until at least twice the screen's bufferSize worth of 7 bytes has been played.
        waitFor { played >= activity.bufferSize * 2 }

        // Pausing and stopping alone must end recording and release the AudioRecord, before
        // destroy runs.
        controller.pause().stop()
        assertFalse(activity.recording)
        assertNull(activity.audioRecord)
        controller.destroy()
    }
}
