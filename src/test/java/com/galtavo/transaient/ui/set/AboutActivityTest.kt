package com.galtavo.transaient.ui.set

import android.app.Application
import android.view.View
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.startBackendForApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The about job: the screen shows the version, no update without one, and its contact row opens contact_us. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class AboutActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun showsTheVersionAndOpensContactUs() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("v" + ProviderApplicationInfo.vname, activity.binding.appVersionTv.text.toString())
        assertEquals(View.VISIBLE, activity.binding.appNoUpdateView.visibility)
        assertEquals(View.GONE, activity.binding.appNewVersionTv.visibility)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.contactUs.performClick()
        assertEquals("com.galtavo.transaient.ui.set.ContactUsActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}
