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
}
