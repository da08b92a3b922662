package com.galtavo.transaient.ui.main.home

import android.app.Application
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialog
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home list of the latest notes (no screen of this version places it, so the test builds it as a
 * layout would): a row's long press opens that note's operation dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpToDateNoteRecyclerViewTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend) // the app's cache, which holds the sample note
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun aLongPressedRowOpensItsNoteOperationDialog() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val list = UpToDateNoteRecyclerView(controller.get())
        controller.get().setContentView(list)
        list.setData(mutableListOf(NoteInfoVm(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "home-a"; noteName = "Alpha"
        })))
        val row = list.adapter.items.indexOfFirst { (it as NoteInfoVm).model.noteName == "Alpha" }
        waitFor { list.findViewHolderForAdapterPosition(row) != null }

        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        waitFor { NoteOperateDialog.instance?.isShowing == true }
        assertEquals("Alpha", NoteOperateDialog.instance!!.noteInfo.noteName)
        controller.pause().stop().destroy()
    }
}
