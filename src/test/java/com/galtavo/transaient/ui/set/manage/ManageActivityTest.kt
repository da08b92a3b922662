/*
 * Checks ManageActivity's list of cloud notes against BackendStandIn. Before signing in, setUp
 * installs the configuration and the loading-dialog factory. openWithCloudNote saves an offline
 * note over HTTP, launches the page through OpenedPages, waits for a NoteInfoVm row and lays the
 * list out so its rows bind. From there the tests read the first note row that follows the
 * adapter's header rows, select it and delete it through the confirmation dialog, or give the list
 * a NoteAddedEvent and check the row's state text.
 */
package com.galtavo.transaient.ui.set.manage

import android.app.Application
import android.view.View
import android.widget.TextView
import app.note.upload.NoteAddedEvent
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.main.view.NoteItemView
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.set.manage.page.ManagerEmptyCallback
import com.galtavo.transaient.ui.view.DbSelectView
import com.galtavo.transaient.waitFor
import dialog.DialogManager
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The cloud space (route manage): the account's cloud notes, selected and deleted from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageActivityTest {
    private val backend = BackendStandIn()
    /**
     * Keeps every launched page, so tearDown can close them before the backend stops.
     */
    private val pages = OpenedPages()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.configuration = ConfigurationImpl()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        signInForApp(backend, "13800000031")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        pages.closeAll()
        backend.stop()
    }

    /**
     * Returns once the list holds at least one NoteInfoVm and has been laid out at 1080x1920, so
     * findViewHolderForAdapterPosition can find bound rows.
     */
    private fun openWithCloudNote(name: String): ManageActivity {
        runBlocking {
            // The note is saved on the server before the page opens, so the page's list can
            // include it.
            ServiceHub.http.note().saveOfflineNote(NoteInfo(SceneType.RecordingTranscription).apply { noteName = name }).getOrThrow()
        }
        val activity = pages.launch(Robolectric.buildActivity(ManageActivity::class.java))
        val list = activity.binding.nrvManageActivityList
        // The adapter holds header items too, so the wait looks for a NoteInfoVm among all items.
        waitFor { list.noteAdapter.items.any { it is NoteInfoVm } }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return activity
    }

    @Test
    fun theCloudNotesAreListed() {
        val activity = openWithCloudNote("Weekly meeting")
        val list = activity.binding.nrvManageActivityList
        val notes = list.noteAdapter.items.filterIsInstance<NoteInfoVm>()
        assertEquals(listOf("Weekly meeting"), notes.map { it.model.noteName })
        assertTrue(notes.single().model.isCloudNote)
        // Note rows come after the header items, so the first note sits at position headerSize.
        val row = list.findViewHolderForAdapterPosition(list.noteAdapter.headerSize)!!.itemView
        assertEquals("Weekly meeting", row.findViewById<TextView>(R.id.layout_note_item_title_tv)!!.text.toString())
    }

    @Test
    fun aSelectedNoteIsDeletedFromTheServerAndTheEmptyPageShows() {
        val activity = openWithCloudNote("Old draft")
        val list = activity.binding.nrvManageActivityList
        val row = list.findViewHolderForAdapterPosition(list.noteAdapter.headerSize)!!.itemView
        // Long-pressing the note item view puts the list into select mode.
        row.findViewById<NoteItemView>(R.id.noteitemview)!!.performLongClick()
        assertTrue(list.noteAdapter.selectMode)
        // Delete stays off until a note is selected.
        assertTrue(!activity.binding.activityManagerBottomDeleteLl.isEnabled)
        // The list is laid out again after entering select mode, so the rebound row and its select
        // view can be found.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // Tapping the row's select view selects the note, which the next line checks by the delete
        // button becoming enabled.
        list.findViewHolderForAdapterPosition(list.noteAdapter.headerSize)!!.itemView
            .findViewById<DbSelectView>(R.id.noteitemview_select_v)!!.performClick()
        assertTrue(activity.binding.activityManagerBottomDeleteLl.isEnabled)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.activityManagerBottomDeleteLl.performClick()
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn.performClick()

        // The page's state layout switches to ManagerEmptyCallback once no notes remain.
        waitFor { activity.currentPageState?.layout?.currentCallback == ManagerEmptyCallback::class.java }
        // A server search with empty strings and 100 returns no notes, which shows the server
        // holds none either.
        assertTrue(runBlocking { ServiceHub.http.note().search("", "", 100).getOrThrow().first }.isEmpty())
        assertTrue(list.noteAdapter.items.none { it is NoteInfoVm })
    }

    @Test
    fun aCloudNoteFetchedToThePhoneSaysSoInItsRow() {
        val activity = openWithCloudNote("Lecture")
        val list = activity.binding.nrvManageActivityList
        val note = list.noteAdapter.items.filterIsInstance<NoteInfoVm>().single().model
        // Hands the list a NoteAddedEvent for this note, so the row takes on the note_downloaded
        // state.
        list.attachCallback(NoteAddedEvent(note))
        // The list is laid out again so the row rebinds with its new state before it is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val row = list.findViewHolderForAdapterPosition(list.noteAdapter.headerSize)!!.itemView
        val state = row.findViewById<TextView>(R.id.layout_note_item_state_tv)!!
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.note_downloaded), state.text.toString())
    }
}
