package com.galtavo.transaient.proider.note.dao

import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.note.NoteInterfaceImpl
import com.galtavo.transaient.startBackendForApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The note DAO's single-column writes, as the note store reaches them through NoteDaoInterface: each
 * takes the row's id first and the value second, and finds its row by that id.
 */
@RunWith(RobolectricTestRunner::class)
class NoteDaoTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun storedNote(id: String): NoteInfoItemDetails {
        val item = NoteInfoItemDetails().apply { details = "First words" }
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = id
            noteInfoItemDetails = arrayListOf(item)
        }, "test")
        return item
    }

    @Test
    fun aSubmittedTranscriptionsTaskIdIsSavedOnItsNote() {
        storedNote("task-note")
        // what the submit step does with the task id that the server answers
        ServiceHub.getNote().updateNoteTaskId("task-note", "task-7")
        assertEquals("task-7", ServiceHub.getNote().queryNote("task-note")!!.thirdTaskId)
    }

    @Test
    fun anItemsDownloadedOriginalAndTranslationAudioPathsAreSavedOnTheItem() {
        val item = storedNote("audio-note")
        ServiceHub.getNote().updateItemAudioLocalPath("audio-note", item.noteItemDetailsId, "/files/theOriginal_.mp3")
        ServiceHub.getNote().updateNoteTargetAudioLocalPath("audio-note", item.noteItemDetailsId, "/files/translation_.mp3")
        val saved = ServiceHub.getNote().queryNote("audio-note")!!.noteInfoItemDetails.single()
        assertEquals("/files/theOriginal_.mp3", saved.audioLocalPath)
        assertEquals("/files/translation_.mp3", saved.targetAudioLocalPath)
    }

    @Test
    fun anItemsEditedTextAndTheNotesPreviewAreSavedUnderTheirIds() {
        val item = storedNote("edited-note")
        val dao = (ServiceHub.getNote() as NoteInterfaceImpl).noteDaoCallback() as NoteDaoInterface
        dao.updateNoteItemContent(item.noteItemDetailsId, "Edited words")
        dao.updateNotePreview("edited-note", "A short preview")
        val saved = ServiceHub.getNote().queryNote("edited-note")!!
        assertEquals("Edited words", saved.noteInfoItemDetails.single().details)
        assertEquals("A short preview", saved.preview)
    }
}
