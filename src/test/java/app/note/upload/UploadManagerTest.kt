/*
 * Checks that notes saved locally get uploaded and then stored as synchronized. Each test first
 * saves a note through ServiceHub.getNote() so that the stored copy can be queried afterwards. It
 * then hands the note to UploadManager, either with enqueue, whose result is awaited, or with
 * submit, after which the test polls the stored state. setUp starts the backend and signs in
 * before user initialisation, and tearDown waits for pending uploads before stopping the backend.
 */
package app.note.upload

import android.app.Application
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The note upload: a local note is sent to the back-end, then stored as synchronized with its online id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class UploadManagerTest {
    /**
     * One backend per test instance; setUp starts it and tearDown stops it.
     */
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The backend is started and signed in before ServiceHub.user.init, so the user service
        // starts with a signed-in account.
        startBackendForApp(backend)
        signInForApp(backend, "13800000000")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        // Pending uploads are drained first, so none of them is still talking to the backend when
        // it stops.
        awaitUploads()
        backend.stop()
    }

    @Test
    fun aLocalNoteIsUploadedAndStoredSynchronized() {
        val note = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "local-1" }
        // The note must be stored before the upload, because the test later reads the stored copy
        // back by its local id.
        ServiceHub.getNote().saveNote(note, "test")

        // enqueue runs on Dispatchers.Default so that the test thread stays free to poll with
        // waitFor.
        val upload = GlobalScope.async(Dispatchers.Default) { UploadManager.enqueue(note) }
        // Its listeners hear the statuses on the main thread.
        waitFor { upload.isCompleted }
        // runBlocking does not wait here, because waitFor has already seen the Deferred complete;
        // await only returns its value or rethrows its failure.
        val uploaded = runBlocking { upload.await() }

        assertTrue(uploaded.noteNetId.isNotEmpty())
        val stored = ServiceHub.getNote().queryNote("local-1")!!
        assertEquals(NoteState.SynchronousState, stored.noteState)
        // The stored note carries the same online id that enqueue returned, not just some
        // non-empty id.
        assertEquals(uploaded.noteNetId, stored.noteNetId)
    }

    @Test
    fun twoNotesSubmittedTogetherAreBothUploaded() {
        val first = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "local-3" }
        val second = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "local-4" }
        ServiceHub.getNote().saveNote(first, "test")
        ServiceHub.getNote().saveNote(second, "test")

        // submit is not awaited; completion is seen only through the stored note state.
        UploadManager.submit(first)
        UploadManager.submit(second)
        // Only the second note is waited for, so the next assertion also requires the first note
        // to be synchronized by the time the second is.
        waitFor { ServiceHub.getNote().queryNote("local-4")?.noteState == NoteState.SynchronousState }
        assertEquals(NoteState.SynchronousState, ServiceHub.getNote().queryNote("local-3")?.noteState)
    }

    @Test
    fun aLocalNoteOfASceneWithNothingToSendFailsWithoutHoldingBackTheNextUpload() {
        val call = NoteInfo(SceneType.OfflineCallRecording).apply { noteId = "local-call" }
        ServiceHub.getNote().saveNote(call, "test")
        // runCatching turns a failed enqueue into its message, so the Deferred completes normally
        // and yields null if no exception was thrown.
        val ended = GlobalScope.async(Dispatchers.Default) { runCatching { UploadManager.enqueue(call) }.exceptionOrNull()?.message }
        waitFor { ended.isCompleted }
        // The failure message must be the translated "no supported scenarios" string, so an
        // OfflineCallRecording note has to fail with exactly that error.
        assertEquals(TranslateExt.getTranslate(R.string.no_supported_scenarios_8d4aa8), runBlocking { ended.await() })
        val note = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "local-2" }
        ServiceHub.getNote().saveNote(note, "test")

        // The next note still reaches SynchronousState, which shows that the failed call note did
        // not block the queue.
        UploadManager.submit(note)
        waitFor { ServiceHub.getNote().queryNote("local-2")?.noteState == NoteState.SynchronousState }
    }
}
