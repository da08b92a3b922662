package com.galtavo.transaient.ui.device.set

import android.app.Application
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import org.junit.After
import org.junit.Assert.assertTrue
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

/** The equipment job: the help center row opens the back end's help page in the web screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EquipmentManagementActivityTest {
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
    fun helpCenterOpensTheBackEndsHelpPage() {
        val activity = Robolectric.buildActivity(EquipmentManagementActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.setItemHelpCenter.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = waitForStarted({ app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity }) {
            it.component?.className == "com.galtavo.transaient.ui.html.HtmlActivity"
        }
        assertTrue(started.getStringExtra("url")!!.endsWith("/help"))
    }
}
