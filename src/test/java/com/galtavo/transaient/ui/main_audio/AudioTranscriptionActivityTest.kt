package com.galtavo.transaient.ui.main_audio

import android.app.Application
import android.widget.TextView
import app.ui.click.ErrorDialogState
import com.talrefen.base.R
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.ann.NoteState
import com.zenderex.gamma.callback.SuccessCallback
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import kotlinx.coroutines.runBlocking
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.therouter.TheRouter
import com.galtavo.transaient.stopRecorder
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.galtavo.transaient.waitFor
import android.view.View
import com.galtavo.transaient.App
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.waitForStarted

/**
 * The audio_transcription job: the route opens the recording transcription screen, which sets the
 * recorder up for the recording transcription scene at once; with no account signed in the back-end
 * refuses the transcription's configuration, and the screen shows its answer on the error dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioTranscriptionActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<AudioTranscriptionActivity>? = null

    @Before
    fun setUp() {
        startRecorderScreenForApp(backend)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    @Test
    fun theRouteOpensTheScreenWhichShowsTheBackEndsRefusalOnTheErrorPage() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/audio_transcription").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AudioTranscriptionActivity::class.java.name, intent.component?.className)

        page = Robolectric.buildActivity(AudioTranscriptionActivity::class.java, intent).setup()
        val activity = page!!.get()
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == ErrorDialogState::class.java }
        assertEquals(SceneType.RecordingTranscription, StarrySky.getSceneType())
        val dialog = activity.getCurrentPageState()!!.layout.getChildAt(1)
        assertEquals("Sign in again", dialog.findViewById<TextView>(R.id.tv_dialog_confirm_subtitle)!!.text.toString())
    }

    /** Signed in, the screen records for the transcription at once; its record button pauses it and starts it again. */
    @Test
    fun signedInTheScreenRecordsAndTheRecordButtonPausesAndResumes() {
        val phone = "13800000041"
        signInForApp(backend, phone)
        page = Robolectric.buildActivity(AudioTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        assertEquals(SceneType.RecordingTranscription, StarrySky.getSceneType())

        val button = activity.binding.recordControlView.binding.button3
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the button's click throttle
        button.performClick()
        waitFor { StarrySky.isPause() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        waitFor { StarrySky.isRecording() }
    }

    /**
     * Signed in, a recording with recognised words is saved on leaving: back asks to save, and its save stores the
     * note, which the back end then finds by those words. The speech stand-in recognises nothing, so the words
     * go into the recorder's note as its recognition would put them.
     */
    @Test
    fun signedInLeavingWithWordsAndSavingStoresTheNoteAtTheBackEnd() {
        val phone = "13800000042"
        signInForApp(backend, phone)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        page = Robolectric.buildActivity(AudioTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() && activity.getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java }
        val note = StarrySky.getNoteVm()!!
        note.noteInfo.noteInfoItemDetails.add(NoteInfoItemDetails().apply { details = "Good morning, everyone." })
        note.save()

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the dialog's click throttle
        OfflineTranscriptionConfirmSaveDialog.dialogRef!!.get()!!.binding.dialogConfirmSave.performClick()
        waitFor { activity.isFinishing }
        val noteId = note.noteInfo.noteId!!
        waitFor { ServiceHub.getNote().queryNote(noteId)?.noteState == NoteState.SynchronousState }
        val found = runBlocking { ServiceHub.http.note().search("morning", "", 0) }.getOrThrow().first
        assertEquals(listOf(ServiceHub.getNote().queryNote(noteId)!!.noteNetId), found.map { it.noteNetId })
        assertEquals("Good morning, everyone.", found[0].preview)
    }

    /** From the app's start, signed in on the sign-in page: the main screen opens the recording transcription by its route. */
    private fun openFromTheStart(pages: OpenedPages, phone: String): AudioTranscriptionActivity {
        val main = pages.startAppSignedIn(backend, phone)
        ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/audio_transcription")
        val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val activity = pages.launch(Robolectric.buildActivity(AudioTranscriptionActivity::class.java,
            waitForStarted(next) { it.component?.className == AudioTranscriptionActivity::class.java.name }))
        waitFor { StarrySky.isRecording() && activity.getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java }
        return activity
    }

    /** The recording's time counts on the record control, which shows it once. */
    @Test
    @Config(application = App::class)
    fun theRecordingsTimeCountsOnItsOneTimeView() {
        val pages = OpenedPages()
        try {
            val control = openFromTheStart(pages, "13800000158").binding.recordControlView
            val time = control.binding.timeView
            waitFor { time.text.toString() >= "00:00:02" }
            assertTrue(time.isShown)
            val times = ArrayList<View>().also { control.findViewsWithText(it, "00:00:", View.FIND_VIEWS_WITH_TEXT) }
            assertEquals(listOf<View>(time), times.filter { it.isShown })
        } finally {
            pages.closeAll()
        }
    }

    /** The words that the speech service recognises in the recording show on the page as they come. */
    @Test
    @Config(application = App::class)
    fun theWordsHeardShowOnThePage() {
        val pages = OpenedPages()
        try {
            val activity = openFromTheStart(pages, "13800000258")
            var said = false // once the recording's sound reaches the socket
            waitFor { said = said || backend.heard("Good morning, everyone."); said }
            val list = activity.binding.audioRecordRv
            waitFor { ArrayList<View>().also { list.findViewsWithText(it, "Good morning, everyone.", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }
        } finally {
            pages.closeAll()
        }
    }

    /** What a save rests on: pending text counts as content, and a save first commits it once. */
    @Test
    fun pendingTextCountsAsContentAndIsCommittedOnceBeforeASave() {
        page = Robolectric.buildActivity(AudioTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == ErrorDialogState::class.java } // its start has ended
        fun note(details: String, pending: String) = NoteInfo().apply {
            noteInfoItemDetails = mutableListOf(NoteInfoItemDetails().apply { this.details = details; tempDetails = pending })
        }
        assertFalse(activity.checkRecordContent(note("", "")))
        assertTrue(activity.checkRecordContent(note("", "x")))

        val vm = NoteInfoVm(note("Hello ", " world "))
        activity.commitUnconfirmedContent(vm)
        activity.commitUnconfirmedContent(vm)
        assertEquals("Hello world", vm.noteInfo.noteInfoItemDetails[0].details)
        assertEquals("", vm.noteInfo.noteInfoItemDetails[0].tempDetails)
    }

    @Test
    fun whileNotRecordingTheLanguageButtonOpensTheTranscriptionSceneLanguages() {
        page = Robolectric.buildActivity(AudioTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == ErrorDialogState::class.java } // its start has ended
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the button's click throttle
        activity.binding.activityAudioSetBtnNet.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("AudioTranscriptionLanguageDialog") as AudioTranscriptionLanguageDialog
        val content = dialog.currentFragment as AudioTranscriptionLanguageFragment
        waitFor { content.adapter.items.size == 2 }
        assertEquals(listOf("English", "Chinese"), content.adapter.items.map { (it as LanguageBean).langCn })
    }
}
