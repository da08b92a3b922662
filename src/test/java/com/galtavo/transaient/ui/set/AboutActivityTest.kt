/*
 * Checks AboutActivity as it is reached through the app. startApp opens the main activity, the
 * about route is launched from it, and waitForStarted picks the resulting intent out of the
 * started activities. After the version and update rows are checked, the clock is advanced before
 * each row tap so the click throttle lets the tap through.
 */
package com.galtavo.transaient.ui.set

import android.view.View
import backend.BackendStandIn
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitForStarted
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The about job: opened by its route from the app's start, the screen shows the app's version, no update without one, its contact row opens contact_us and its privacy row the privacy agreement. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val backend = BackendStandIn()
    /**
     * Tracks every activity the test opens, so tearDown can close them all before the backend
     * stops.
     */
    private val pages = OpenedPages()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        pages.closeAll()
        backend.stop()
    }

    @Test
    fun showsTheVersionAndOpensContactUs() {
        val main = pages.startApp().get()
        // Starts the about route from the main activity. The intent it starts is found below by
        // its component class.
        ServiceHub.router.startLauncher(main, AtmosphereConstant.Router.ROUTER_ABOUT)
        // waitForStarted polls the application's started intents until one targets AboutActivity.
        // That intent builds the page that is handed to pages.launch.
        val activity = pages.launch(Robolectric.buildActivity(AboutActivity::class.java,
            waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }) { it.component?.className == AboutActivity::class.java.name }))
        assertEquals("v1.0.0", activity.binding.appVersionTv.text.toString())
        // With no newer version reported, the no-update view shows and the new-version text stays
        // hidden.
        assertEquals(View.VISIBLE, activity.binding.appNoUpdateView.visibility)
        assertEquals(View.GONE, activity.binding.appNewVersionTv.visibility)
        assertEquals("Registration number: Not yet issued", activity.binding.registrationNumberTv.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.contactUs.performClick()
        // ContactUsActivity is started from the activity itself, so its intent is read from the
        // activity's own shadow.
        assertEquals("com.galtavo.transaient.ui.set.ContactUsActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        // the privacy policy row opens the agreement page that the back end names
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.itemViewPrivacyPolicy.performClick()
        // The agreement page may be started through either the application or the activity, so
        // both queues are polled until an HtmlActivity intent appears.
        val html = waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity }) {
            it.component?.className == "com.galtavo.transaient.ui.html.HtmlActivity"
        }
        // Only the end of the url is checked, since the rest of it comes from the back end.
        assertTrue(html.getStringExtra("url")!!.endsWith("agreement/privacy"))
    }
}
