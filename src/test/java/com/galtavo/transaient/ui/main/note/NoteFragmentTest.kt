package com.galtavo.transaient.ui.main.note

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialog
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.waitFor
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The main screen's note tab: it opens on its all tab with the user's notes (newest first), its
 * filter dialog re-sorts that list by name, and a note's long press opens its operation dialog (the
 * sample note's without upload and rename).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoteFragmentTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        signInUserForApp(backend, "13800000001")
    }

    @After
    fun tearDown() {
        awaitUploads()
        // The app's note store outlives the test: later tests start without these notes.
        listOf("local-a", "local-b").forEach { ServiceHub.getNote().deleteNote(it) }
        backend.stop()
    }

    private fun names(fragment: NoteListFragment) =
        fragment.binding.recyclerview.items.map { (it as NoteInfoVm).model.noteName }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun opensOnTheAllTabAndTheFilterDialogSortsTheListByName() {
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-a"; noteName = "Alpha"; createTimeMillis = 1_700_000_000_000L
        }, "test")
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-b"; noteName = "Beta"; createTimeMillis = 1_700_000_100_000L
        }, "test")
        val sample = RuntimeEnvironment.getApplication().getString(R.string.entity_note_example_name)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NoteFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { (fragment.currentFragment as? NoteListFragment)?.binding?.recyclerview?.items?.size == 3 }

        // The all tab is selected and shows the newest note first, the sample note last.
        assertTrue(fragment.binding.noteTabView.binding.noteTabAllTv.isSelected)
        val list = fragment.currentFragment as NoteListFragment
        assertEquals(listOf("Beta", "Alpha", sample), names(list))

        // The filter icon opens the dialog; its first row sorts by name (descending, then ascending
        // on a second tap), and the confirm button applies it.
        fragment.binding.noteFilterIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as FilterDialog
        val nameRow = dialog.typeTwoText!!.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        nameRow.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        nameRow.performClick()
        assertEquals(2, dialog.filterState.filterTimeType)
        assertTrue(dialog.filterState.isAscending)
        findText(dialog.window!!.decorView, activity.getString(R.string.sure))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The choice is stored, the dialog closes and the list loads again in the new order.
        val saved = ServiceHub.cacheInterface.getNoteListFilter()
        assertTrue(saved, saved.contains("\"isFilterTimeType\":2") && saved.contains("\"isAscending\":true"))
        assertTrue(!dialog.isShowing)
        waitFor { names(list).firstOrNull() == "Alpha" }
        assertEquals(listOf("Alpha", "Beta", sample), names(list))
    }

    @Test
    fun aLongPressedNoteOpensItsOperationDialogWithoutUploadOrRenameForTheSample() {
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-a"; noteName = "Alpha"
        }, "test")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = NoteFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { (fragment.currentFragment as? NoteListFragment)?.binding?.recyclerview?.findViewHolderForAdapterPosition(0) != null }
        val list = (fragment.currentFragment as NoteListFragment).binding.recyclerview
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        waitFor { NoteOperateDialog.instance?.isShowing == true }
        assertEquals("Alpha", NoteOperateDialog.instance!!.noteInfo.noteName)

        // The sample note (the last row) has no upload or rename row.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        waitFor { NoteOperateDialog.instance?.run { noteInfo.isSample && isShowing } == true }
        val rows = NoteOperateDialog.instance!!.binding
        assertEquals(listOf(View.GONE, View.GONE), listOf(rows.dialogNoteOperateUploadLl.visibility, rows.dialogNoteOperateNameLl.visibility))
        controller.pause().stop().destroy()
    }
}
