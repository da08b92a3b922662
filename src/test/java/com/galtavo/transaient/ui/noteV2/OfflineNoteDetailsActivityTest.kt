package com.galtavo.transaient.ui.noteV2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import app.note2.DefaultNoteDetailsStatus
import app.note2.EditNoteDetailsStatus
import app.note2.NormalNoteDetailsStatus
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.note.view.NoteProgressView
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import android.provider.CalendarContract
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/**
 * The note_details_offline job: an offline transcription note opens by its route with the note as its
 * data; its original tab lists the note's sentences, and its summary tab opens beside it. Its title
 * renames the note, its edit button toggles edit mode, its share button exports the note, its player plays
 * the note's recording; a page with no note closes.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineNoteDetailsActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()
    private var recorderStarted = false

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
        awaitUploads()
        if (recorderStarted) stopRecorder()
        backend.stop()
    }

    private fun offlineNote(id: String, name: String, vararg sentences: String) = NoteInfo(SceneType.OfflineTranscription).apply {
        noteId = id
        noteName = name
        noteState = NoteState.LocalNoteState
        noteInfoItemDetails = ArrayList(sentences.map { NoteInfoItemDetails().apply { details = it } })
    }

    /** Opens [note] by its route and, once its sentences are listed, its search bar; returns the page. */
    private fun openSearch(note: NoteInfo): OfflineNoteDetailsActivity {
        val activity = openByRoute(note)
        waitFor { activity.currentFragment is OfflineRecordNoteOriginDetailsFragment }
        val list = (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).binding.originDetailList
        waitFor { list.adapter.items.size == note.noteInfoItemDetails.size }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.noteDetailsSearchIv.performClick()
        waitFor { activity.request.noteState.value == DefaultNoteDetailsStatus }
        return activity
    }

    private fun openByRoute(note: NoteInfo): OfflineNoteDetailsActivity {
        ServiceHub.getNote().saveNote(note, "test")
        ServiceHub.router.startNoteDetail(app, note)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineNoteDetailsActivity::class.java.name, intent.component?.className)
        return pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, intent))
    }

    @Test
    fun anOfflineNoteOpensByItsRouteAndItsTabsShowTheNote() {
        val activity = openByRoute(offlineNote("offline-1", "Interview", "Good morning", "", "Shall we start?"))

        waitFor { activity.currentFragment is OfflineRecordNoteOriginDetailsFragment }
        val list = (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).binding.originDetailList
        // the sentence with no text is left out
        waitFor { list.adapter.items.size == 2 }
        assertEquals(listOf("Good morning", "Shall we start?"), list.adapter.items.map { (it as NoteInfoItemDetails).details })

        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { activity.currentFragment is OfflineRecordNoteOverviewFragment }
    }

    @Test
    fun theTitleRenamesTheNoteAndTheNewNameIsSaved() {
        val activity = openByRoute(offlineNote("offline-2", "Draft", "First words"))
        waitFor { activity.request.noteInfo.value?.noteId == "offline-2" }
        // the title takes no tap in its first 200 ms of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.noteDetailsHeaderTitleTv.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.galtavo.transaient.R.id.dialog_rename_input)!!.setText("  Board meeting ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val confirm = dialog.findViewById<TextView>(com.galtavo.transaient.R.id.dialog_rename_confirm_btn)!!
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        // the name is trimmed, shown and saved
        waitFor { ServiceHub.getNote().queryNote("offline-2")?.noteName == "Board meeting" }
        assertEquals("Board meeting", activity.binding.noteDetailsHeaderTitleTv.text.toString())
    }

    @Test
    fun theEditButtonTogglesEditMode() {
        val activity = openByRoute(offlineNote("offline-3", "Notes", "One line"))
        waitFor { activity.request.noteInfo.value?.noteId == "offline-3" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.noteDetailsEditV.performClick()
        waitFor { activity.request.noteState.value is EditNoteDetailsStatus }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.noteDetailsEditV.performClick()
        waitFor { activity.request.noteState.value is NormalNoteDetailsStatus }
    }

    @Test
    fun theFirstSearchQueryCountsAndHighlightsTheMatches() {
        val activity = openSearch(offlineNote("offline-6", "Talk", "good morning", "good night"))
        val list = (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).binding.originDetailList

        // typed at once, before the bar's own empty search has run; the bar searches half a second
        // after the typing stops: one hit in each row, the first one current
        val bar = activity.binding.actionToolbar
        bar.binding.searchStatusEdit.setText("good")
        waitFor { bar.binding.searchStatusNum.text.toString() == "1/2" }
        // the current hit is drawn 50 ms after the count, once the list has scrolled to it
        waitFor { highlights(list) == listOf(0 to 4) }
    }

    /** Stepped on to a later match, a query edited to fewer matches counts from the first of them, with no arrow to step past them. */
    @Test
    fun aNarrowerQueryAfterSteppingToALaterMatchCountsFromItsFirstMatch() {
        val activity = openSearch(offlineNote("offline-9", "Talk", "good morning", "good day", "good night"))
        val bar = activity.binding.actionToolbar
        bar.binding.searchStatusEdit.setText("good")
        waitFor { bar.binding.searchStatusNum.text.toString() == "1/3" }
        // forward twice, to the third match
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(bar.binding.searchStatusForward.isEnabled)
            bar.binding.searchStatusForward.performClick()
        }
        assertEquals("3/3", bar.binding.searchStatusNum.text.toString())

        // the narrower query has one match: it is the current one, and there is nothing to step to
        bar.binding.searchStatusEdit.setText("good n")
        waitFor { bar.binding.searchStatusNum.text.toString() == "1/1" }
        assertTrue(!bar.binding.searchStatusBack.isEnabled && !bar.binding.searchStatusForward.isEnabled)
    }

    /** A query with a bracket is searched as the text typed: it counts and highlights the match. */
    @Test
    fun aQueryWithABracketIsSearchedAsPlainText() {
        val activity = openSearch(offlineNote("offline-10", "Talk", "call (555 now"))
        val list = (activity.currentFragment as OfflineRecordNoteOriginDetailsFragment).binding.originDetailList
        val bar = activity.binding.actionToolbar
        bar.binding.searchStatusEdit.setText("(555")
        waitFor { bar.binding.searchStatusNum.text.toString() == "1/1" }
        waitFor { highlights(list) == listOf(5 to 9) }
    }

    /** The search highlights drawn in the first row of [list], as (start, end) pairs. */
    private fun highlights(list: RecyclerView): List<Pair<Int, Int>> {
        val text = (list.layoutManager!!.findViewByPosition(0) as OfflineNoteOriginDetailItemView).bind.itemContent.text as Spanned
        return text.getSpans(0, text.length, BackgroundColorSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) }
    }

    /** The share button opens the export dialog over the page, laid out as on a phone. */
    private fun openExport(activity: OfflineNoteDetailsActivity): ExportNoteV2Dialog {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.noteDetailsShareIv.performClick()
        waitFor { ShadowDialog.getLatestDialog() is ExportNoteV2Dialog }
        val dialog = ShadowDialog.getLatestDialog() as ExportNoteV2Dialog
        val root = dialog.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        waitFor { dialog.binding.dialogExportNoteV2ContentLl.adapter!!.itemCount == 4 }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // each button drops a tap within 200 ms of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return dialog
    }

    /** The share sheet among the pages started since the note opened (a sign-in page may be among them). */
    private fun startedShareSheet(): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }

    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theShareButtonExportsTheNotesTextToTheShareSheet() {
        val activity = openByRoute(offlineNote("offline-4", "Lecture", "Hello there", "See you"))
        waitFor { activity.request.noteInfo.value?.noteId == "offline-4" }
        val dialog = openExport(activity)

        // audio, original text, summary, mind map; the text is picked with its one format
        val types = dialog.binding.dialogExportNoteV2ContentLl
        types.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, dialog.selectedFormat!!.type)
        assertEquals(".txt", dialog.selectedFile!!.name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        dialog.binding.dialogExportNoteV2OkBtn.performClick()

        waitFor { !dialog.isShowing }
        val chooser = startedShareSheet()!!
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = app.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { it.reader().readText() }
        assertTrue(text, text.contains("Hello there") && text.contains("See you"))
    }

    @Test
    fun theSummaryCannotBePickedBeforeTheNoteIsSummarizedAndAudioWithNoRecordingIsNotShared() {
        val activity = openByRoute(offlineNote("offline-5", "Memo", "Only words"))
        waitFor { activity.request.noteInfo.value?.noteId == "offline-5" }
        val dialog = openExport(activity)

        dialog.binding.dialogExportNoteV2ContentLl.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(app.getString(R.string.please_summarize_first_1a5622), latestToast())
        assertEquals(0, dialog.selectedFormat!!.type)

        // the audio stays picked, and the note has no recording
        dialog.binding.dialogExportNoteV2OkBtn.performClick()
        waitFor { !dialog.isShowing }
        assertEquals(app.getString(R.string.sharing_failed), latestToast())
        assertNull(startedShareSheet())
    }

    @Test
    fun audioWhoseRecordingIsGoneIsNotShared() {
        val note = offlineNote("offline-6", "Memo", "Only words")
        val gone = File(app.filesDir, "gone.wav")
        note.noteInfoItemDetails[0].audioLocalPath = gone.path
        val activity = openByRoute(note)
        waitFor { activity.request.noteInfo.value?.noteId == "offline-6" }
        val dialog = openExport(activity)

        // the audio is picked at first
        dialog.binding.dialogExportNoteV2OkBtn.performClick()
        waitFor { !dialog.isShowing }
        assertEquals(app.getString(R.string.sharing_failed), latestToast())
        assertNull(startedShareSheet())
        assertTrue(!gone.exists())
    }

    @Test
    fun aSummaryToDoWithoutATimeGoesToTheCalendarAtTheTimeItIsConfirmed() {
        signInUserForApp(backend, "13800000078") // the to-do is saved at the back end before the calendar is offered
        startRecorderForApp() // a signed-in user's page binds the recorder
        recorderStarted = true
        ServiceHub.summarize.updateSummarize(SummarizeBean("offline-8", 1, "Next steps\n- [ ] Call the client", "summary-8"))
        val activity = openByRoute(offlineNote("offline-8", "Plan", "Call the client").apply { noteNetId = "net-8" })
        waitFor { activity.request.noteInfo.value?.noteId == "offline-8" }
        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { activity.currentFragment is OfflineRecordNoteOverviewFragment }
        val content = (activity.currentFragment as OfflineRecordNoteOverviewFragment).binding.contentLayout
        waitFor { (0 until content.childCount).any { content.getChildAt(it) is ToDoSummarizeItemView } }
        val row = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ToDoSummarizeItemView>().single()
        assertEquals("", row.mTimeTv.text.toString()) // the to-do line has no time

        row.getChildAt(1).performClick() // its edit icon
        waitFor { ShadowDialog.getLatestDialog() is ConfirmMessageDialog }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val confirmedAt = System.currentTimeMillis()
        (ShadowDialog.getLatestDialog() as ConfirmMessageDialog).binding.dialogConfirmBtn.performClick()

        val calendar = waitForStarted({ shadowOf(app).nextStartedActivity }) { it.action == Intent.ACTION_INSERT }
        assertEquals("Call the client", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertTrue(calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0L) >= confirmedAt)
    }

    /** [seconds] of a 16 kHz mono tone as a WAV file, as a recording of the note. */
    private fun recording(seconds: Int): File {
        val pcm = ByteArray(32000 * seconds) { (if (it / 40 % 2 == 0) 40 else -40).toByte() }
        return File(app.filesDir, "talk.wav").also {
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(16000f, 16, 1, true, false), pcm.size / 2L), AudioFileFormat.Type.WAVE, it)
        }
    }

    @Test
    fun thePlayButtonPlaysTheNotesRecordingAndATapWhilePlayingPausesIt() {
        val note = offlineNote("offline-7", "Talk", "Hello there")
        note.noteInfoItemDetails[0].audioLocalPath = recording(3).path
        val activity = openByRoute(note)
        val playView = activity.binding.noteDetailsPlayView
        val end = playView.findViewById<TextView>(R.id.note_play_view_end_time_v)!!
        waitFor { end.text.toString() == "00:03" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val button = playView.findViewById<View>(R.id.button)!!
        val progress = playView.findViewById<NoteProgressView>(R.id.note_play_progress_view)!!
        button.performClick()
        waitFor { button.isSelected && progress.progress >= 1000 }
        assertEquals(3000L, progress.max)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        button.performClick()
        waitFor { !button.isSelected }
        val paused = progress.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(paused, progress.progress)
    }

    @Test
    fun aPageWithNoNoteCloses() {
        val activity = pages.launch(Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java))
        waitFor { activity.isFinishing }
    }
}
