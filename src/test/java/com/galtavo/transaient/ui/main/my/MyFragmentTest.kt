package com.galtavo.transaient.ui.main.my

import backend.BackendStandIn
import com.galtavo.transaient.startBackendForApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.startApp
import com.galtavo.transaient.signInOnLoginPage
import com.galtavo.transaient.waitFor
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The "my" tab of a signed-in user: the app's start, the sign-in page, then the tab shows the masked phone and its rows. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        // Destroyed, the screen stops its Bluetooth state watcher: later tests' state changes would reach it.
        pages.closeAll()
        backend.stop()
    }

    @Test
    fun signedInTheTabShowsTheMaskedPhoneAndItsRows() {
        // The app's start with the agreement given: the launcher opens the main screen; its requests that need a
        // user are refused (1006) before the sign-in page opens by its route.
        val activity = pages.startAppSignedIn(backend, "13800001236")

        val mine = activity.binding.bottomNavigation.getChildAt(2)
        assertTrue(mine.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        mine.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val tab = activity.supportFragmentManager.findFragmentByTag("my") as MyFragment
        assertTrue(tab.isVisible)
        assertEquals("138****236", tab.binding.textViewUsername.text.toString())
        val rows = tab.binding
        listOf(rows.itemViewCloudControl, rows.itemViewVoiceActor, rows.itemViewHelpCenter, rows.itemViewFeedback,
            rows.itemViewContactUs).forEach { assertTrue(it.isShown) }
    }

    /** A visitor taps the tab's name row and signs in on the page it opens: back on the tab, it shows the number at once. */
    @Test
    fun signingInFromTheNameRowShowsTheNumberOnReturn() {
        val main = pages.startApp()
        val activity = main.get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.bottomNavigation.getChildAt(2).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val name = (activity.supportFragmentManager.findFragmentByTag("my") as MyFragment).binding.textViewUsername
        assertEquals("Tourists", name.text.toString())
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit // pages opened before the tap
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertTrue(name.isShown)
        name.performClick()

        // the sign-in page covers the main screen until it closes
        main.pause().stop()
        val login = pages.signInOnLoginPage(backend, "13800001237")
        waitFor { login.isFinishing }
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("138****237", name.text.toString())
    }
}
