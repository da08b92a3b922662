package com.galtavo.transaient.ui.device.set

import android.app.Application
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.html.HtmlActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The equipment job: the help center row opens the back end's help page in the web screen, the user manual row its manual page. */
@RunWith(RobolectricTestRunner::class)
class EquipmentManagementActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private lateinit var url: String

    @Before
    fun setUp() {
        // The returned base address is what the manual test later matches against the web view's
        // loaded address.
        url = startBackendForApp(backend)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        pages.closeAll()
        backend.stop()
    }

    @Test
    @Config(application = Application::class)
    fun helpCenterOpensTheBackEndsHelpPage() {
        val activity = Robolectric.buildActivity(EquipmentManagementActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.setItemHelpCenter.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The click may record the web screen's intent on the application or on the activity, so
        // both queues are polled until an intent naming the web screen turns up.
        val started = waitForStarted({ app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity }) {
            it.component?.className == "com.galtavo.transaient.ui.html.HtmlActivity"
        }
        assertTrue(started.getStringExtra("url")!!.endsWith("/help"))
    }

    /** From the app's start, the screen opened by its route: its user manual row opens the back end's manual page. */
    @Test
    fun userManualOpensTheBackEndsManualPage() {
        val app = RuntimeEnvironment.getApplication()
        val next = { shadowOf(app).nextStartedActivity }
        TheRouter.build("transaient://com.dalsaria.earphone/equipment_management").navigation(app)
        // Navigating from the application only records a started intent; launching that intent
        // through OpenedPages runs the screen and lets tearDown close it.
        val activity = pages.launch(Robolectric.buildActivity(EquipmentManagementActivity::class.java,
            waitForStarted(next) { it.component?.className == EquipmentManagementActivity::class.java.name }))
        val manual = activity.binding.setItemManual
        waitFor { manual.isShown && manual.isEnabled } // once the page has read the device's info
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        manual.performClick()

        val page = pages.launch(Robolectric.buildActivity(HtmlActivity::class.java,
            waitForStarted({ next() ?: shadowOf(activity).nextStartedActivity }) { it.component?.className == HtmlActivity::class.java.name }))
        assertEquals("User manual", page.binding.activityHtmlTitle.text.toString())
        waitFor { shadowOf(page.binding.activityHtmlWebView).lastLoadedUrl?.startsWith(url + "manual") == true }
    }
}
