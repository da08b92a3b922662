package com.galtavo.transaient.ui.main

import android.app.Application
import android.os.Looper
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.ui.main.home.HomeFragment
import com.galtavo.transaient.ui.main.my.MyFragment
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.startBackendForApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen: it opens on the home tab, and each bottom tab shows its own fragment in place of the last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App's onCreate would set up Recovery for the tests after
class MainActivityTest {
    private val backend = BackendStandIn()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        // Destroyed, the screen stops its Bluetooth state watcher: later tests' state changes would reach it.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun opensOnHomeAndSwitchesTabs() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentByTag("main") is HomeFragment)

        val tabs = activity.binding.bottomNavigation.data
        assertEquals(listOf("main", "note", "my"), tabs.map { it.tag })
        activity.onTabSelected(tabs[1])
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag("note") is NoteFragment)
        assertTrue(fragments.findFragmentByTag("main")!!.isHidden)

        activity.onTabSelected(tabs[2])
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag("my") is MyFragment)
        assertTrue(fragments.findFragmentByTag("note")!!.isHidden)
    }
}
