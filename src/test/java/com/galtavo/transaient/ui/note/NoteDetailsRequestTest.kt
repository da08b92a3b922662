package com.galtavo.transaient.ui.note

import android.app.Application
import androidx.activity.ComponentActivity
import app.loadstate.ErrorInfo
import app.loadstate.ErrorState
import app.loadstate.MivoViaEvent
import app.note.NoteDetailsViewModel
import app.note.RequestDetailsEvent
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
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
import org.robolectric.annotation.Config

/** Note details: a local note loads from the note store into the details; a missing one shows the error page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class NoteDetailsRequestTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun aStoredLocalNoteLoadsAndAMissingOneShowsTheErrorPage() {
        val stored = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "details-1"; noteName = "Kept" }
        ServiceHub.getNote().saveNote(stored, "test")
        // setup() takes the activity through create, start and resume, so it can act as the owner
        // for both output calls.
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = NoteDetailsRequest()
        val results = ArrayList<NoteDetailsViewModel>()
        val pages = ArrayList<MivoViaEvent>()
        request.output(owner) { results.add(it) }
        request.pageState.output(owner) { pages.add(it) }

        // The event carries only the id, so the name "Kept" checked below can only come from the
        // store.
        request.input(RequestDetailsEvent(NoteInfo(SceneType.RecordingTranscription).apply { noteId = "details-1" }))
        waitFor { results.isNotEmpty() }
        assertEquals("Kept", (results.single() as RequestDetailsEvent).noteInfo.noteName)

        request.input(RequestDetailsEvent(NoteInfo(SceneType.RecordingTranscription).apply { noteId = "absent" }))
        waitFor { pages.any { it is ErrorState } }
        // The state list is the failure message. The last state must be an ErrorState whose type
        // is an ErrorInfo.
        assertTrue(pages.toString(), (pages.last() as ErrorState).type is ErrorInfo)
        // The missing note adds no result, so the count stays at the one from the first request.
        assertEquals(1, results.size)
    }

    @Test
    fun aLocalVideoNoteWithNoSentencesYetLoads() {
        // No sentences are set on this note.
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.VideoTranscription).apply { noteId = "video-1"; noteName = "Clip" }, "test")
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = NoteDetailsRequest()
        val results = ArrayList<NoteDetailsViewModel>()
        val pages = ArrayList<MivoViaEvent>()
        request.output(owner) { results.add(it) }
        request.pageState.output(owner) { pages.add(it) }

        request.input(RequestDetailsEvent(NoteInfo(SceneType.VideoTranscription).apply { noteId = "video-1" }))
        // The wait also ends on an error page, so a failed load fails the assertion below at once
        // instead of waiting out the timeout. single() also fails if more than one result came
        // back.
        waitFor { results.isNotEmpty() || pages.any { it is ErrorState } }
        assertEquals(pages.toString(), "Clip", (results.single() as RequestDetailsEvent).noteInfo.noteName)
    }
}
