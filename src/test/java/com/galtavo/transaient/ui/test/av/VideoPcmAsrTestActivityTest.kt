package com.galtavo.transaient.ui.test.av

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/**
 * The video speech recognition test screen: it opens the speech socket that the back-end configures for a signed-in
 * user, plays a picked video once its texture view's surface is there and sends the sound it plays up the socket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPcmAsrTestActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        signInForApp(backend, "13800000021")
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun playsThePickedVideoAndSendsItsSoundUpTheSpeechSocket() {
        val controller = Robolectric.buildActivity(VideoPcmAsrTestActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.uplinkStarted && activity.wsManager.isWsConnected }

        // Its sound: a second and a half at 16 kHz, mono (the stand-in player decodes sound and draws no picture).
        val pcm = ByteArray(48_000) { (it * 7).toByte() }
        val video = File(activity.cacheDir, "clip.wav")
        AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(16_000f, 16, 1, true, false), pcm.size / 2L),
            AudioFileFormat.Type.WAVE, video)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnPick.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))

        // The file shows, and it waits for the player's surface to play.
        waitFor { activity.pendingUrl == video.absolutePath }
        assertEquals(video.absolutePath, activity.binding.tvFile.text.toString())
        // The surface comes as the hardware renderer gives it at the first draw, which Robolectric does not run.
        val texture = SurfaceTexture(false)
        activity.binding.textureView.setSurfaceTexture(texture)
        activity.binding.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 320, 240)

        waitFor { activity.ended }
        assertEquals(1500, activity.binding.seekBar.max)
        val taskId = activity.taskId
        // Closing sends what is left of the sound and the task's stop: the socket got all of it, in order.
        controller.pause().stop().destroy()
        waitFor { backend.speechAudio(taskId) != null }
        assertArrayEquals(pcm, backend.speechAudio(taskId))
    }
}
