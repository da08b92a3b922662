/*
 * Opens ComprehensiveActivity with only Utils initialised and the routes registered; no backend or
 * cache is set up. It advances the clock past the click throttle, then taps the two rows in turn
 * and checks each started activity by its class name.
 */
package com.galtavo.transaient.ui.set.comprehensive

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

/** The comprehensive settings job: its two rows open the offline manager and the personal words by their routes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ComprehensiveActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The routes are registered so that each row's route resolves to an activity class.
        RouteRegistry.registerRoutes()
    }

    @Test
    fun rowsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(ComprehensiveActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        activity.binding.setItemOfflineTranslationPackage.performClick()
        assertEquals("com.galtavo.transaient.ui.offline.manager.OfflineManagerActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        // The first row's intent was already taken by nextStartedActivity, so this read sees only
        // the second row's intent.
        activity.binding.setItemPersonalWords.performClick()
        assertEquals("com.galtavo.transaient.ui.words.PersonalWordsActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}
