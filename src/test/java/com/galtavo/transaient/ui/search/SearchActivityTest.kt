/*
 * Exercises SearchActivity against BackendStandIn, with notes saved directly into ServiceHub's
 * note store under ids of the form local-<name>. The first test types a word and reads the search
 * adapter's items and keyword. The other tests share longPressResult, which saves a note, searches
 * for its full name and long-presses the first result so that NoteOperateDialog.instance is
 * showing. Each of them then clicks one row of that dialog and polls the note store for the
 * outcome.
 */
package com.galtavo.transaient.ui.search

import android.app.Application
import android.view.View
import android.widget.EditText
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialog
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The note search: typing a word lists the notes whose name holds it; a result's long press opens
 * the note operation dialog, whose rows rename, delete and sync the note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, "13800000002")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        // Lets any upload a test started finish before its note is deleted and the backend it
        // talks to is stopped.
        awaitUploads()
        // The app's note store outlives the test: later tests start without the renamed and synced notes.
        ServiceHub.getNote().deleteNote("local-Quarterly plan")
        ServiceHub.getNote().deleteNote("local-Field notes")
        backend.stop()
    }

    @Test
    fun typingAWordListsTheNotesNamedWithIt() {
        // The two notes have distinct names, so a search for "Weekly" has exactly one match to
        // check.
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-w"; noteName = "Weekly meeting"
        }, "test")
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-b"; noteName = "Budget review"
        }, "test")

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Setting the text alone starts the search; no submit is pressed.
        activity.binding.acSearchInput.setText("Weekly")

        val list = activity.binding.acSearchList
        // Results arrive asynchronously, so the test polls until the adapter has items before
        // checking them.
        waitFor { list.searchResultAdapter.items.isNotEmpty() }
        assertEquals(listOf("Weekly meeting"), list.searchResultAdapter.items.map { (it as NoteInfo).noteName })
        // keyWord holds the typed word, which the adapter keeps alongside its results.
        assertEquals("Weekly", list.searchResultAdapter.keyWord)
    }

    /** Saves a local note named [name], finds it and long-presses its row: the operation dialog opens. */
    private fun longPressResult(name: String): ActivityController<SearchActivity> {
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-$name"; noteName = name
        }, "test")
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // The full name is typed so the saved note matches; the test then presses whatever row
        // comes first.
        controller.get().binding.acSearchInput.setText(name)
        val list = controller.get().binding.acSearchList
        // Waits until the first row has been bound, since there is no view holder to press before
        // the results load.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // NoteOperateDialog keeps a static instance, which is how the tests reach the dialog and
        // its binding.
        waitFor { NoteOperateDialog.instance?.isShowing == true }
        return controller
    }

    @Test
    fun aLongPressedResultIsRenamedFromItsOperationDialog() {
        val controller = longPressResult("Quarterly plan")
        // The name row opens an EditInfoDialog, which then becomes the latest dialog.
        NoteOperateDialog.instance!!.binding.dialogNoteOperateNameLl.performClick()
        val rename = ShadowDialog.getLatestDialog() as EditInfoDialog
        rename.findViewById<EditText>(R.id.dialog_rename_input)!!.setText("Quarterly review")
        val confirm = rename.findViewById<View>(R.id.dialog_rename_confirm_btn)!!
        // The confirm button has to be enabled with the new name in place, or the click below
        // would not go through.
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // The rename keeps the id local-Quarterly plan, so the note is looked up by that id and
        // checked for its new name.
        waitFor { ServiceHub.getNote().queryNote("local-Quarterly plan")?.noteName == "Quarterly review" }
        // Walks the activity through pause, stop and destroy so its lifecycle ends within the
        // test.
        controller.pause().stop().destroy()
    }

    @Test
    fun aLongPressedResultIsDeletedOnceConfirmed() {
        val controller = longPressResult("Travel budget")
        NoteOperateDialog.instance!!.binding.dialogNoteOperateDeleteLl.performClick()
        // Tapping delete closes the operation dialog and clears its instance before the
        // confirmation appears.
        assertNull(NoteOperateDialog.instance)
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn.performClick()
        // Polls until the note can no longer be found under its id.
        waitFor { ServiceHub.getNote().queryNote("local-Travel budget") == null }
        controller.pause().stop().destroy()
    }

    @Test
    fun aLongPressedLocalResultIsSyncedToTheCloud() {
        val controller = longPressResult("Field notes")
        NoteOperateDialog.instance!!.binding.dialogNoteOperateUploadLl.performClick()
        // Sync counts as done once the note's state in the store becomes SynchronousState.
        waitFor { ServiceHub.getNote().queryNote("local-Field notes")?.noteState == NoteState.SynchronousState }
        controller.pause().stop().destroy()
    }
}
