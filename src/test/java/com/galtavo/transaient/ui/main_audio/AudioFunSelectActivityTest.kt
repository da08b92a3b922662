/*
 * Under Robolectric, opens AudioFunSelectActivity and checks that each of its two buttons starts
 * the expected activity, read by class name from the shadow's next started intent. Set-up
 * initialises the utility library with the application and registers the routes before the
 * activity is built.
 */
package com.galtavo.transaient.ui.main_audio

import android.app.Application
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The audio transcription selection job: its two choices open live and offline transcription by their routes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class AudioFunSelectActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The buttons open their screens by route, so the routes must be registered before any
        // click.
        RouteRegistry.registerRoutes()
    }

    @Test
    fun choicesOpenTheirTranscriptionScreens() {
        val activity = Robolectric.buildActivity(AudioFunSelectActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        activity.binding.audioFunSelectBtn1.performClick()
        // nextStartedActivity removes the intent it returns, so the second assertion sees only the
        // second button's start.
        assertEquals("com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        // The second click would otherwise fall inside the throttle window that began with the
        // first click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.audioFunSelectBtn2.performClick()
        assertEquals("com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}
