package com.galtavo.transaient.ui.noteV2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.therouter.TheRouter
import org.junit.After
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/**
 * The note_details_offline job with a signed-in account: the page uploads the note, submits its recording for
 * transcription over the speech socket and shows the note once the task's result comes; a language picked
 * translates its sentences at the back end, and a summary is the back end's summary of them. A cloud note's
 * recording downloads from the back end when the page opens it.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineNoteDetailsBackEndTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Routes must be registered here before any test calls startNoteDetail, or the router has no
     * page to start.
     */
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
        // Pages close first, then the idle main looper runs their pending callbacks. Any uploads
        // those callbacks start are awaited before the recorder and back end go down.
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    /**
     * Sentence i spans startTime 1 + 5i to endTime 5 + 5i, so two sentences get 1–5 and 6–10, with
     * no overlap.
     */
    private fun openByRoute(id: String, vararg sentences: String): OfflineNoteDetailsActivity {
        val note = NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = id
            noteName = "Meeting"
            noteState = NoteState.LocalNoteState
            noteInfoItemDetails = ArrayList(sentences.mapIndexed { i, said ->
                NoteInfoItemDetails().apply { details = said; startTime = 1L + 5 * i; endTime = 5L + 5 * i }
            })
        }
        // The note is saved before routing so the page can load it by its id.
        ServiceHub.getNote().saveNote(note, "test")
        ServiceHub.router.startNoteDetail(app, note)
        ShadowLooper.idleMainLooper()
        // The router's started intent is popped from the shadow application and used to build the
        // page, as the system would launch it.
        return pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, shadowOf(app).nextStartedActivity))
    }

    @Test
    fun theNoteIsUploadedAndSubmittedForTranscriptionAndShowsOnceTheResultComes() {
        val activity = openByRoute("offline-b1", "Good morning")
        // isSuccessProcess turns true only once the transcription result has reached the page's
        // note.
        waitFor { activity.request.noteInfo.value?.isSuccessProcess == true }
        // The note's task id must carry this prefix, so the note must be tied to the submitted
        // task.
        assertTrue(activity.request.noteInfo.value!!.thirdTaskId.startsWith("auc-"))
        // the page's header shows the note's name, and its rename dialog opens with it
        val title = activity.binding.noteDetailsHeaderTitleTv
        waitFor { title.isShown }
        assertEquals("Meeting", title.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        title.performClick()
        // The latest dialog is the rename dialog the title tap opened, and its input starts with
        // the current name.
        assertEquals("Meeting", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_rename_input)!!.text.toString())
    }

    @Test
    fun aPickedLanguageTranslatesTheSentencesAtTheBackEnd() {
        val activity = openByRoute("offline-b2", "Good morning", "Shall we start?")
        waitFor { activity.currentFragment is OfflineRecordNoteOriginDetailsFragment }
        // Setting a language before transcription is done would not open the translation, so the
        // test waits first.
        waitFor { activity.request.noteInfo.value?.isSuccessProcess == true } // the translation opens once transcribed
        // as the language dialog hands on the language picked
        (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).setLanguage(LanguageBean("English", "en"))
        // Translations arrive per sentence, so the test polls until every sentence has one.
        waitFor { activity.request.noteInfo.value!!.noteInfoItemDetails.all { !it.translation.isNullOrEmpty() } }
        // Each translation is the sentence behind the language code in brackets, in the same
        // order.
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
        // The summary is stored under the local note id, so polling the summarize store shows when
        // the back end has answered.
        waitFor { ServiceHub.getSummarize().findSummarize("offline-b3") != null }
        // The stored content is the template's name as a heading, then each sentence as a bullet
        // in order.
        assertEquals("## General summary\n- Good morning.\n- The build is green.",
            ServiceHub.getSummarize().findSummarize("offline-b3")!!.content)
    }

    @Test
    fun aCloudNotesRecordingDownloadsIntoTheNotesFolderAndItsAudioExportSharesIt() {
        // the recording in the back end's bucket and the note that names it, as another phone uploaded them
        val sts = runBlocking { ServiceHub.http.note().sts("") }.getOrThrow()
        // The buffer is 64000 bytes of 16-bit mono at 16000 Hz, which is 32000 frames, or two
        // seconds of tone.
        val pcm = ByteArray(64000) { (if (it / 40 % 2 == 0) 40 else -40).toByte() }
        val wav = ByteArrayOutputStream().also {
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(16000f, 16, 1, true, false), pcm.size / 2L), AudioFileFormat.Type.WAVE, it)
        }.toByteArray()
        // The key sits under the STS path, and the note's sentence names it by audioDownKey so the
        // page can find the recording.
        val key = "${sts.path}/offline-b4.wav"
        // The bytes are PUT straight to the upload path with the STS security token, as a client
        // upload would send them.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "uploads/" + key)
            .header("x-oss-security-token", sts.securityToken).put(wav.toRequestBody()).build()).execute().close()
        val uploaded = NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = "offline-b4"
            noteName = "Call"
            noteInfoItemDetails = arrayListOf(NoteInfoItemDetails().apply { details = "Good morning"; startTime = 1L; endTime = 5L; audioDownKey = key })
        }
        // The back end assigns the net id that the cloud note below routes with.
        val netId = runBlocking { ServiceHub.http.note().saveOfflineNote(uploaded) }.getOrThrow().id

        // The routed note carries no sentences and no local file, so the page must fetch both from
        // the back end.
        ServiceHub.router.startNoteDetail(app, NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = "offline-b4"
            noteNetId = netId
            noteName = "Call"
            noteState = NoteState.CloudNoteState
        })
        ShadowLooper.idleMainLooper()
        val activity = pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, shadowOf(app).nextStartedActivity))
        // This is a lambda so each call reads the request's current note, since the page may
        // replace it as data loads.
        val recording = { activity.request.noteInfo.value?.noteInfoItemDetails?.firstOrNull()?.audioLocalPath?.let(::File) }
        waitFor { recording()?.exists() == true }
        // The downloaded file lands in a folder named after the note id.
        assertEquals("offline-b4", recording()!!.parentFile!!.name) // the note's own folder
        assertArrayEquals(wav, recording()!!.readBytes())

        // the share button's export dialog picks the audio first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The tap comes after the one-second idle above, so the share button's tap throttle has
        // passed.
        activity.binding.noteDetailsShareIv.performClick()
        waitFor { ShadowDialog.getLatestDialog() is ExportNoteV2Dialog }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        (ShadowDialog.getLatestDialog() as ExportNoteV2Dialog).binding.dialogExportNoteV2OkBtn.performClick()
        // The chooser wraps the SEND intent, and its stream must hold exactly the uploaded WAV
        // bytes.
        val send = waitForStarted({ shadowOf(app).nextStartedActivity }) { it.action == Intent.ACTION_CHOOSER }
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(wav, app.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() })
    }
}
