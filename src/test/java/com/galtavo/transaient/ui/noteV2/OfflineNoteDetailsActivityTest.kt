package com.galtavo.transaient.ui.noteV2

import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The note_details_offline job: an offline transcription note opens by its route with the note as its
 * data; its original tab lists the note's sentences, and its summary tab opens beside it.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineNoteDetailsActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        backend.stop()
    }

    @Test
    fun anOfflineNoteOpensByItsRouteAndItsTabsShowTheNote() {
        val note = NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = "offline-1"
            noteName = "Interview"
            noteState = NoteState.LocalNoteState
            noteInfoItemDetails = arrayListOf(
                NoteInfoItemDetails().apply { details = "Good morning" },
                NoteInfoItemDetails().apply { details = "" },
                NoteInfoItemDetails().apply { details = "Shall we start?" }
            )
        }
        ServiceHub.getNote().saveNote(note, "test")

        ServiceHub.router.startNoteDetail(app, note)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineNoteDetailsActivity::class.java.name, intent.component?.className)
        val activity = pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, intent))

        waitFor { activity.currentFragment is OfflineRecordNoteOriginDetailsFragment }
        val list = (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).binding.originDetailList
        // the sentence with no text is left out
        waitFor { list.adapter.items.size == 2 }
        assertEquals(listOf("Good morning", "Shall we start?"), list.adapter.items.map { (it as NoteInfoItemDetails).details })

        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { activity.currentFragment is OfflineRecordNoteOverviewFragment }
    }
}
