package com.galtavo.transaient.ui.noteV2

import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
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

/**
 * The note_details_offline job with a signed-in account: the page uploads the note, submits its recording for
 * transcription over the speech socket and shows the note once the task's result comes; a language picked
 * translates its sentences at the back end, and a summary is the back end's summary of them.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineNoteDetailsBackEndTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startRecorderScreenForApp(backend)
        signInForApp(backend, "13800000062")
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    private fun openByRoute(id: String, vararg sentences: String): OfflineNoteDetailsActivity {
        val note = NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = id
            noteName = "Meeting"
            noteState = NoteState.LocalNoteState
            noteInfoItemDetails = ArrayList(sentences.mapIndexed { i, said ->
                NoteInfoItemDetails().apply { details = said; startTime = 1L + 5 * i; endTime = 5L + 5 * i }
            })
        }
        ServiceHub.getNote().saveNote(note, "test")
        ServiceHub.router.startNoteDetail(app, note)
        ShadowLooper.idleMainLooper()
        return pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, shadowOf(app).nextStartedActivity))
    }

    @Test
    fun theNoteIsUploadedAndSubmittedForTranscriptionAndShowsOnceTheResultComes() {
        val activity = openByRoute("offline-b1", "Good morning")
        waitFor { activity.request.noteInfo.value?.isSuccessProcess == true }
        assertTrue(activity.request.noteInfo.value!!.thirdTaskId.startsWith("auc-"))
    }

    @Test
    fun aPickedLanguageTranslatesTheSentencesAtTheBackEnd() {
        val activity = openByRoute("offline-b2", "Good morning", "Shall we start?")
        waitFor { activity.currentFragment is OfflineRecordNoteOriginDetailsFragment }
        waitFor { !activity.request.noteInfo.value?.noteNetId.isNullOrEmpty() } // uploaded
        // as the language dialog hands on the language picked
        (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).setLanguage(LanguageBean("English", "en"))
        waitFor { activity.request.noteInfo.value!!.noteInfoItemDetails.all { !it.translation.isNullOrEmpty() } }
        assertEquals(listOf("[en] Good morning", "[en] Shall we start?"),
            activity.request.noteInfo.value!!.noteInfoItemDetails.map { it.translation })
    }

    @Test
    fun summarizingKeepsTheBackEndsSummaryOfTheSentences() {
        val activity = openByRoute("offline-b3", "Good morning.", "The build is green.")
        waitFor { activity.request.noteInfo.value?.noteId == "offline-b3" }
        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { activity.currentFragment is OfflineRecordNoteOverviewFragment }
        // as the template dialog hands on the template picked
        (activity.currentFragment as OfflineRecordNoteOverviewFragment).startSummarizing(
            AiSummarizeTemplateData("general", "General summary", "", "Key points and to-dos", false, "", ""), null)
        waitFor { ServiceHub.getSummarize().findSummarize("offline-b3") != null }
        assertEquals("## General summary\n- Good morning.\n- The build is green.",
            ServiceHub.getSummarize().findSummarize("offline-b3")!!.content)
    }
}
