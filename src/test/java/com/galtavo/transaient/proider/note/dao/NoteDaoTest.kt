package com.galtavo.transaient.proider.note.dao

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.user.dao.UserDatabases
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The note DAO's single-column writes, as the note store reaches them through NoteDaoInterface: each
 * takes the row's id first and the value second, and finds its row by that id; and a user's store that an
 * older app left, which the store upgrades when that user signs in.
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
    fun aNoteThatTheVersion7AppStoredIsReadAfterTheUpgrade() {
        signInUserForApp(backend, "13800000307") {
            // the store that a version 7 app left for this user: today's tables less the columns of 8, 9 and 10
            val name = runBlocking { ServiceHub.http.login().info() }.getOrThrow().uuid + ".db"
            val app = RuntimeEnvironment.getApplication()
            Room.databaseBuilder(app, UserDatabases::class.java, name).build().apply { openHelper.writableDatabase; close() }
            SQLiteDatabase.openDatabase(app.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                (listOf("note" to "emojiTag", "note" to "colorTemplateTag", "user" to "email", "user" to "account_type") +
                    listOf("languageCode", "template_id", "template_title", "emoji", "template_content", "isVip",
                        "operationLabelImage", "backgroundImage").map { "summarize" to it })
                    .forEach { (table, column) -> db.execSQL("ALTER TABLE $table DROP COLUMN $column") }
                db.execSQL("INSERT INTO note (noteId, createTimeMillis, updateTimeMillis, noteType, versionCode, localVersionCode, noteName) VALUES ('v7-note', 0, 0, 0, 0, 0, 'Kept')")
                db.version = 7
            }
        }
        assertEquals("Kept", ServiceHub.getNote().queryNote("v7-note")!!.noteName)
    }
}
