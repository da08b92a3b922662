package com.galtavo.transaient.ui.main.note

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The note tab's list: the all tab shows the user's notes, then the sample note, one row each. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class NoteListFragmentTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, "13800000000")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        awaitUploads()
        backend.stop()
    }

    @Test
    fun theAllTabShowsTheNotesThenTheSampleNote() {
        val note = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "local-1"; noteName = "Weekly meeting" }
        ServiceHub.getNote().saveNote(note, "test")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NoteListFragment().apply { tabTypeProvider = { NoteTabType.ALLNoteTabType } }
        // The tab's fragment has its type as its tag, as NoteFragment shows it.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, NoteTabType.ALLNoteTabType.type.toString()).commitNow()

        val list = fragment.binding.recyclerview
        // The list fills asynchronously, and two items are the saved note plus the sample.
        waitFor { list.items.size >= 2 }
        // Idling the main looper runs the posted work, so the item list has settled before it is
        // compared.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf("local-1", activity.getString(R.string.entity_note_example_name)),
            list.items.map { (it as NoteInfoVm).model.run { if (noteId == "local-1") noteId else noteName } })
        // A RecyclerView makes view holders only during layout, so without this measure and
        // layout, findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Weekly meeting", row.findViewById<TextView>(R.id.layout_note_item_title_tv)!!.text.toString())
    }
}
