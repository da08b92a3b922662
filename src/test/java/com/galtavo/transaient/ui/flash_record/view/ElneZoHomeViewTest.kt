package com.galtavo.transaient.ui.flash_record.view

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The main screen's flash (Quick) button: held and released, it records a quick note, which is saved at the back end
 * and shows in the Notes tab's Quick notes list; a press released before the recording is long enough says so, and a tap opens the Notes tab.
 * That list's cards show their notes' words.
 */
@RunWith(RobolectricTestRunner::class)
class ElneZoHomeViewTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        signInUserForApp(backend, "13800000038") // the Notes tab lists a signed-in user's notes
        startRecorderForApp() // a press records as long as it is held
    }

    @After
    fun tearDown() {
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        // the quick note's upload ends and is heard here, also when the test failed before it did
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    /** Presses [button] for [ms]: the looper's clock goes 20 ms a step and each step takes 20 ms of real time at least, as the
     *  button times a long press by the wall clock. */
    private fun press(button: View, ms: Long) {
        val at = IntArray(2).also { button.getLocationOnScreen(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat((ms / 20).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aHeldFlashButtonSavesAQuickNoteAndATooShortPressSaysSo() {
        val activity = pages.launch(Robolectric.buildActivity(MainActivity::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val button = activity.binding.flashRecord
        assertTrue(button.isShown && button.isEnabled)

        press(button, 4000)
        val atBackEnd = { runBlocking { ServiceHub.http.note().searchElneZo("", "", NoteTabType.QuickNoteTabType.type) }.getOrThrow().first }
        waitFor { atBackEnd().size == 1 }
        awaitUploads()

        press(button, 1000)
        waitFor { activity.findViewById<TextView>(R.id.dialog_error_tip_tv)?.text?.toString() == "Recording time too short" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        press(button, 100)
        waitFor { activity.supportFragmentManager.findFragmentByTag("note")?.isVisible == true }
        // its Quick notes list shows the saved note
        val notes = activity.supportFragmentManager.findFragmentByTag("note") as NoteFragment
        waitFor { (notes.currentFragment as? ElneZoHomeFragment)?.takeIf { it.view != null }?.binding?.recyclerview?.items?.size == 1 }
    }

    @Test
    fun theQuickNotesListsCardsShowTheirNotesWords() {
        runBlocking {
            val id = ServiceHub.http.note().saveElneZo("local-errands", "", "0", "0", "0", "1").getOrThrow()
            ServiceHub.http.note().saveElneZoTitle(id, "Errands", "Call Anna at noon. Buy milk.").getOrThrow()
        }
        val activity = pages.launch(Robolectric.buildActivity(MainActivity::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val notesTab = activity.binding.bottomNavigation.getChildAt(1)
        assertTrue(notesTab.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        notesTab.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val notes = activity.supportFragmentManager.findFragmentByTag("note") as NoteFragment
        val quick = notes.binding.noteTabView.binding.noteTabElneZoTv
        assertTrue(quick.isShown && quick.isEnabled)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        quick.performClick()
        waitFor { (notes.currentFragment as? ElneZoHomeFragment)?.takeIf { it.view != null }?.binding?.recyclerview?.items?.size == 1 }
        val list = (notes.currentFragment as ElneZoHomeFragment).binding.recyclerview
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Errands", card.findViewById<TextView>(R.id.layout_flash_record_item_title)!!.text.toString())
        assertEquals("Call Anna at noon. Buy milk.", card.findViewById<TextView>(R.id.layout_flash_record_item_content)!!.text.toString())
    }
}
