package com.galtavo.transaient.ui.main.my

import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.toDo.ToDoListActivity
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import earbuds.EarbudsStandIn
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.startApp
import com.galtavo.transaient.signInOnLoginPage
import android.os.Looper

/**
 * The "my" tab of a signed-in user: the app's start, the sign-in page, then the tab shows the masked phone and its rows;
 * a member's card with the earbuds connected, its to-do list and its cloud space.
 */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private var earbuds: EarbudsStandIn? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        // Destroyed, the screen stops its Bluetooth state watcher: later tests' state changes would reach it.
        pages.closeAll()
        earbuds?.let { HeadsetDeviceManagerTest.disconnectEarbuds(it) }
        backend.stop()
    }

    /** Taps the main screen's "my" tab and returns it. */
    private fun openMyTab(activity: MainActivity): MyFragment {
        val mine = activity.binding.bottomNavigation.getChildAt(2)
        assertTrue(mine.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        mine.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val tab = activity.supportFragmentManager.findFragmentByTag("my") as MyFragment
        assertTrue(tab.isVisible)
        return tab
    }

    /** Taps [view] (shown and enabled) and opens the page of [page] that it starts. */
    private fun <T : android.app.Activity> tapToOpen(view: View, page: Class<T>): T {
        assertTrue(view.isShown && view.isEnabled)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        view.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return pages.launch(Robolectric.buildActivity(page, waitForStarted({ app.nextStartedActivity }) { it.component?.className == page.name }))
    }

    @Test
    fun signedInTheTabShowsTheMaskedPhoneAndItsRows() {
        // The app's start with the agreement given: the launcher opens the main screen; its requests that need a
        // user are refused (1006) before the sign-in page opens by its route.
        val activity = pages.startAppSignedIn(backend, "13800001236")

        val tab = openMyTab(activity)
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
        assertEquals("Guest", name.text.toString())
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

    /** A monthly membership bought: with the earbuds connected, the card's validity line gives the plan's end. */
    @Test
    fun aMembersCardShowsTheEndOfThePlanBought() {
        val activity = pages.startAppSignedIn(backend, "13800001238")
        val order = runBlocking { ServiceHub.getHttp().pay().createOrder("1").getOrThrow() }
        backend.markPaid(order.orderId, "Alipay") // the billing service's confirmation, which only a test gives
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        waitFor { ServiceHub.user.isVipUser } // the app reads the user again once the earbuds connect

        val validity = openMyTab(activity).binding.viewUserRights.binding.deviceValidTimeTv
        waitFor { validity.text.toString() == "Valid until ${LocalDate.now().plusMonths(1)}" }
        assertTrue(validity.isShown)
    }

    /**
     * The to-do list from the tab: a quick note's to-dos show the note's own date, and one deleted in the edit mode
     * stays gone when the list is opened again.
     */
    @Test
    fun theToDoListDatesAQuickNotesToDosAndADeletedOneStaysGone() {
        val activity = pages.startAppSignedIn(backend, "13800001239")
        val before = System.currentTimeMillis()
        runBlocking {
            val id = ServiceHub.http.note().saveElneZo("local-errands", "", "0", "0", "0", "1").getOrThrow()
            ServiceHub.http.note().saveElneZoTitle(id, "Errands", "Call Anna at noon. Buy milk.").getOrThrow()
            ServiceHub.http.note().elneZoTodo(id).getOrThrow()
        }
        // the note's time: its to-dos fall due then, which the list gives as a past date (as "Today" while that second lasts)
        val made = listOf(before, System.currentTimeMillis()).flatMap {
            listOf(SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(it)), "Today " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it)))
        }
        val tab = openMyTab(activity)

        var list = tapToOpen(tab.binding.imageViewTodo, ToDoListActivity::class.java)
        fun rows(page: ToDoListActivity): List<View> {
            val rv = page.binding.activityToDoListRv
            rv.measure(0, 0)
            rv.layout(0, 0, 1080, 1920)
            return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.layout_todo_item_title) != null }
        }
        fun shown(page: ToDoListActivity) = rows(page).map { it.findViewById<TextView>(R.id.layout_todo_item_title)!!.text.toString() }
        waitFor { shown(list) == listOf("Call Anna at noon.", "Buy milk.") }
        rows(list).map { it.findViewById<TextView>(R.id.layout_todo_item_time)!!.text.toString() }.forEach { assertTrue("$it of $made", it in made) }

        // the edit mode: the row marked, deleted and confirmed
        assertTrue(list.binding.activityToDoListEditTv.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        list.binding.activityToDoListEditTv.performClick()
        val mark = { rows(list).first { it.findViewById<TextView>(R.id.layout_todo_item_title)!!.text.toString() == "Buy milk." }
            .findViewById<View>(R.id.layout_todo_item_del)!! }
        waitFor { mark().isShown }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        mark().performClick()
        assertTrue(list.binding.activityToDoListDelV.isShown && list.binding.activityToDoListDelV.isEnabled)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.binding.activityToDoListDelV.performClick()
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn.performClick()
        waitFor { shown(list) == listOf("Call Anna at noon.") }

        // back out of the edit mode and the page, then open the list again
        val back = list.binding.activityToDoListTitleBar.mBackView
        assertTrue(back.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        back.performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        back.performClick()
        assertTrue(list.isFinishing)
        list = tapToOpen(tab.binding.imageViewTodo, ToDoListActivity::class.java)
        waitFor { list.binding.activityToDoListRv.list.any { it is ToDoInfoVm } }
        assertEquals(listOf("Call Anna at noon."), shown(list))
    }

    /** The cloud space from the tab: its card counts as used what the notes kept there take (their sizes, in KB). */
    @Test
    fun theCloudSpaceCardCountsTheNotesSizes() {
        val activity = pages.startAppSignedIn(backend, "13800001240")
        runBlocking {
            ServiceHub.http.note().saveOfflineNote(NoteInfo(SceneType.RecordingTranscription).apply { noteName = "Talk"; size = 235L * 1024 }).getOrThrow()
        }
        val manage = tapToOpen(openMyTab(activity).binding.itemViewCloudControl, ManageActivity::class.java)
        val list = manage.binding.nrvManageActivityList
        waitFor { list.noteAdapter.items.any { it is NoteInfoVm } }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val note = list.findViewHolderForAdapterPosition(list.noteAdapter.headerSize)!!.itemView
        assertEquals("235MB", note.findViewById<TextView>(R.id.layout_note_item_size_tv)!!.text.toString())
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView as CloudSpaceView
        waitFor { card.binding.textViewUsedCapacity.text.toString() == "235.0MB" }
        assertEquals("10GB", card.binding.textViewTotalCapacity.text.toString())
        assertEquals(2, card.binding.imageViewProgressBar.progress) // 235 MB of 10 GB
    }
}
