package com.galtavo.transaient.ui.test.av

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** The video speech recognition test screen: it opens the speech socket that the back-end configures for a signed-in user and loads a picked video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPcmAsrTestActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        val phone = "13800000021"
        runBlocking { ServiceHub.http.login().sendSms(phone) }
        val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }
        ProviderApplicationInfo.setCurrentToken(token.getOrThrow().tokenValue)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun connectsTheSpeechSocketAndLoadsThePickedVideo() {
        val controller = Robolectric.buildActivity(VideoPcmAsrTestActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.uplinkStarted && activity.wsManager.isWsConnected }

        val video = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnPick.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))

        // The file shows, and it waits for the player's surface to play.
        waitFor { activity.pendingUrl == video.absolutePath }
        assertEquals(video.absolutePath, activity.binding.tvFile.text.toString())
        assertTrue(activity.playerHolder.player != null)
        controller.pause().stop().destroy()
    }
}
