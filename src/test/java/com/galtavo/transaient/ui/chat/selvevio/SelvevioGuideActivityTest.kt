package com.galtavo.transaient.ui.chat.selvevio

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.router.RouteRegistry
import app.selvevio.BindState
import app.selvevio.SelvevioAccountDialog
import backend.BackendStandIn
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The selvevio guide (route selvevio_guide, opened from the AI chat): unbound, its button opens the
 * scanner and a scanned key binds the account on the back end, and the guide returns to the assistant;
 * bound, its account sheet shows the binding and unbinds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelvevioGuideActivityTest {
    private val backend = BackendStandIn()
    /**
     * This is the number signed in during setUp, and the account sheet must show it as the bound
     * mobile.
     */
    private val phone = "13800000011"

    @Before
    fun setUp() {
        startBackendForApp(backend)
        signInForApp(backend, phone)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Asks the back end directly, blocking the test thread, whether the selvevio agent is bound;
     * getOrThrow fails the test if the request failed.
     */
    private fun agentBound() = runBlocking { ServiceHub.http.general().selvevioAgentConfig().getOrThrow().selvevio }

    /** Taps the primary button, checks that it opens the scanner, and answers with what the scanner returns. */
    private fun scan(activity: SelvevioGuideActivity, bindKey: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.selvevioGuidePrimaryBtn.performClick()
        // The button starts the scanner for a result, and nextStartedActivityForResult pops that
        // request so that its intent can be answered.
        val scanner = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelvevioScanActivity::class.java.name, scanner.intent.component!!.className)
        // Hands RESULT_OK and the key under selvevio_bind_key to the guide's result handling, in
        // the same form the scan screen returns it.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("selvevio_bind_key", bindKey))
    }

    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aScannedKeyBindsTheAccountAndTheGuideReturnsToTheAssistant() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        // Opens the guide through the router, as the AI chat does, so the selvevio_guide route is
        // checked as well.
        TheRouter.build("transaient://com.dalsaria.earphone/selvevio_guide").navigation(app)
        val controller = Robolectric.buildActivity(SelvevioGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        // Unbound on opening, the guide shows its primary button.
        assertEquals(View.VISIBLE, activity.binding.selvevioGuidePrimaryBtn.visibility)

        // a key that the back end never issued is refused and the guide stays
        scan(activity, "sk-unknown")
        waitFor { latestToast() == activity.getString(R.string.selvevio_bind_failed) }
        // A failed bind neither finishes the guide nor changes bindState.
        assertFalse(activity.isFinishing)
        assertEquals(BindState.UNBOUND, activity.bindState)

        scan(activity, backend.issueSelvevioBindKey())
        // The guide finishing is the sign that the second bind succeeded.
        waitFor { activity.isFinishing }
        // The result asks the caller to switch the assistant on when it returns.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("selvevio_switch_on_return", false))
        // The bind is checked on the back end as well, not only in the guide's own state.
        assertEquals(true, agentBound())
        controller.pause().stop().destroy()
    }

    @Test
    fun theAccountSheetShowsTheBindingAndUnbindsIt() {
        // The account is bound before the activity opens, so the guide starts in its bound state.
        runBlocking { ServiceHub.http.general().selvevioBind(backend.issueSelvevioBindKey()).getOrThrow() }
        // The activity is built directly, without the router, since only the bound screen is under
        // test.
        val controller = Robolectric.buildActivity(SelvevioGuideActivity::class.java).setup()
        val activity = controller.get()
        // The account button appears once the guide has loaded the binding, and at that point the
        // primary button is gone.
        waitFor { activity.binding.selvevioGuideAccountBtn.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.selvevioGuidePrimaryBtn.visibility)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.selvevioGuideAccountBtn.performClick()
        // The latest dialog is the account sheet that the button opened.
        val dialog = ShadowDialog.getLatestDialog() as SelvevioAccountDialog
        // The mobile field fills in asynchronously and must equal the signed-in phone.
        waitFor { dialog.binding.selvevioAccountValueMobile.text.toString() == phone }
        // the back end's ISO time is shown as a local date and minute
        assertTrue(dialog.binding.selvevioAccountValueTime.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        // The clock is advanced again so that the unbind tap is not swallowed after the account
        // button's click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.binding.selvevioAccountUnbindBtn.performClick()
        // The sheet closes once unbinding is done, and the guide shows its primary button again.
        waitFor { !dialog.isShowing }
        assertEquals(View.VISIBLE, activity.binding.selvevioGuidePrimaryBtn.visibility)
        assertEquals(false, agentBound())
        // finish() is called so the result intent set on unbinding can be read.
        activity.finish()
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("selvevio_unbound_on_return", false))
        controller.pause().stop().destroy()
    }
}
