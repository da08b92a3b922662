package com.galtavo.transaient.ui.note

import android.os.Looper
import app.note.upload.UploadManager
import app.note2.EditNoteDetailsStatus
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationLeftItemView
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment
import com.zenderex.atmosphere.router.link.JumpConfig
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * The note_details job: a saved phonetic translation note opens by its route with the note as its data and lists
 * the translated sentences of the back end's copy, and its more button opens its settings; another note opens as a transcription, whose edit is saved when the closing
 * question is answered with save; a missing note closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class NoteDetailsActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        signInForApp(backend, "13800000044")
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

    private fun sentence(text: String, translation: String) = NoteInfoItemDetails().apply {
        details = text
        this.translation = translation
    }

    @Test
    fun aSavedPhoneticTranslationNoteListsItsTranslatedSentencesAndItsMoreButtonSetsThePage() {
        val note = NoteInfo(SceneType.PhoneticTranslation).apply {
            noteId = "phonetic-1"
            noteName = "Market"
            noteInfoItemDetails = arrayListOf(sentence("Wie viel?", "How much?"), sentence("Danke", ""))
        }
        ServiceHub.getNote().saveNote(note, "test")
        // saved as the face-to-face page saves a finished note: uploaded, the page then loads the back end's copy
        UploadManager.submit(note)
        waitFor { ServiceHub.getNote().queryNote("phonetic-1")?.noteState == NoteState.SynchronousState }
        awaitUploads()

        ServiceHub.router.startNoteDetail(app, ServiceHub.getNote().queryNote("phonetic-1")!!)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NoteDetailsActivity::class.java.name, intent.component?.className)
        val activity = pages.launch(Robolectric.buildActivity(NoteDetailsActivity::class.java, intent))

        waitFor { activity.currentFragment is PhoneticTranslationNoteDetailsFragment }
        val fragment = activity.currentFragment as PhoneticTranslationNoteDetailsFragment
        val list = fragment.binding.rvNoteDetailsList
        waitFor { list.translationAdapter.items.isNotEmpty() }
        // the sentence with no translation is left out
        assertEquals(listOf("How much?"), list.translationAdapter.items.map { (it as NoteInfoItemDetails).translation })
        // its row is laid out on a later frame than the items are handed over
        waitFor { list.childCount == 1 }

        // the more button opens the note's settings; showing the translations (hidden at first) applies to the rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' click throttle
        val more = fragment.binding.ivToolbarMore
        assertTrue(more.isShown && more.isEnabled)
        more.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PhoneticTranslationMoreSettingsDialog
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val showTranslation = dialog.binding.dialogPhoneticTranslationSelect
        assertTrue(showTranslation.isShown && showTranslation.isEnabled)
        showTranslation.performClick()
        assertFalse(dialog.isShowing)
        waitFor { (list.getChildAt(0) as PhoneticTranslationLeftItemView).bind.translationText.run { isShown && text.toString() == "How much?" } }
    }

    @Test
    fun anEditedTranscriptionIsSavedWhenTheClosingQuestionIsAnsweredWithSave() {
        val note = NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "transcription-1"
            noteName = "Lecture"
            noteInfoItemDetails = arrayListOf(sentence("First words", ""))
        }
        ServiceHub.getNote().saveNote(note, "test")

        ServiceHub.router.startLauncher(
            app,
            JumpConfig("transaient://com.dalsaria.earphone/note_details").apply { addParameter("data", GsonHelper.gson.toJson(note)) }
        )
        ShadowLooper.idleMainLooper()
        val activity = pages.launch(Robolectric.buildActivity(NoteDetailsActivity::class.java, shadowOf(app).nextStartedActivity))
        waitFor { activity.currentFragment is TranscriptionNoteDetailsFragment }
        val text = (activity.currentFragment as TranscriptionNoteDetailsFragment).binding.noteDetailsTextTv
        waitFor { text.text.toString() == "First words" }

        activity.request.postNoteState(EditNoteDetailsStatus(0))
        ShadowLooper.idleMainLooper()
        text.text!!.append(" and more")
        activity.onBackPressedDispatcher.onBackPressed()
        // the question's buttons take no tap in their first 200 ms of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as ConfirmSaveDialog).binding.dialogConfirmSave.performClick()

        waitFor { ServiceHub.getNote().queryNote("transcription-1")?.noteInfoItemDetails?.firstOrNull()?.details == "First words and more" }
        waitFor { activity.isFinishing }
    }

    @Test
    fun aPageWithNoNoteClosesAtOnce() {
        val activity = pages.launch(Robolectric.buildActivity(NoteDetailsActivity::class.java))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
