/*
 * Robolectric tests that drive OfflineTranscriptionActivity against a local BackendStandIn and a
 * running recorder, reading the outcome from the StarrySky recorder, the stored note and the
 * language cache. setUp wires the ServiceHub singletons in dependency order, starts the recorder,
 * then pauses the Choreographer; tearDown undoes this in reverse. Each test builds the page into
 * the shared `page` controller and polls with waitFor until recording has started, because the
 * recorder answers asynchronously. Before a test clicks a button, it moves the main looper on by a
 * second to get past the click throttle.
 */
package com.galtavo.transaient.ui.main_offline

import android.app.Application
import android.view.View
import app.router.RouteRegistry
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialogFragment
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageMoreDialog
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderForApp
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The audio_transcription_offline job: the route opens the screen, which starts an offline transcription
 * recording at once; the record button pauses it and starts it again, and while paused the language button
 * opens the language dialog on the offline transcription scene's languages; its save button stores the note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineTranscriptionActivityTest {
    /**
     * Started in setUp, where its URL becomes both remote domains, and stopped last in tearDown,
     * after the recorder.
     */
    private val backend = BackendStandIn()
    /**
     * Null until a test builds the page, so tearDown only tears down a page that actually exists.
     */
    private var page: ActivityController<OfflineTranscriptionActivity>? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.general.init(Utils.getApp())
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        ServiceHub.configuration = ConfigurationImpl()
        // Paired with stopRecorder() in tearDown, which first waits for pending uploads.
        startRecorderForApp()
        // The recording page keeps asking for frames, and Robolectric moves the clock one frame on at each frame asked
        // for: the clock ran seconds ahead in a few real milliseconds, and the recorder's 15 s start timeout ran out
        // before the recording service could answer. Paused, frames follow the clock that the test moves.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // runCatching keeps a failing lifecycle step from skipping awaitUploads, stopRecorder and
        // backend.stop below.
        page?.let { runCatching { it.pause().stop().destroy() } }
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    @Test
    fun theRouteOpensTheScreenWhichRecordsAndTheRecordButtonPausesAndResumes() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/audio_transcription_offline").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineTranscriptionActivity::class.java.name, intent.component?.className)

        // setup() takes the activity through create, start, resume and visible, so the recording
        // starts here.
        page = Robolectric.buildActivity(OfflineTranscriptionActivity::class.java, intent).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        assertTrue(StarrySky.isRecording())
        assertEquals(SceneType.OfflineTranscription, StarrySky.getSceneType())
        // the recording's animation sits above the buttons, not over them
        val widget = activity.binding.activityOfflineRealTimeWidget
        // getLocationInWindow fills [x, y], so index 1 is the top. For example, a top of 400 and a
        // height of 300 puts the bottom at 700, which must not pass the top of bottomContainer.
        val widgetTop = IntArray(2).also { widget.getLocationInWindow(it) }[1]
        assertTrue(widget.height > 0 && widgetTop + widget.height <= IntArray(2).also { activity.binding.bottomContainer.getLocationInWindow(it) }[1])
        // the recording time is drawn in the page's text colour (it was white on the light page)
        assertEquals(activity.getColor(com.galtavo.transaient.R.color.colortextprimary), activity.binding.activityOfflineTimeBtn.paint.color)

        // Advances the paused main-looper clock by one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the button's click throttle
        activity.binding.activityOfflineRightBtn.performClick()
        // Pausing is asynchronous, so the state is polled. After a pause, isRecording is false and
        // isPause is true.
        waitFor { !StarrySky.isRecording() }
        assertFalse(StarrySky.isRecording())
        assertTrue(StarrySky.isPause())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.binding.activityOfflineRightBtn.performClick()
        waitFor { StarrySky.isRecording() }
        assertTrue(StarrySky.isRecording())
    }

    @Test
    fun theSaveButtonStoresTheRecordedNoteAndTheBackEndReceivesIt() {
        val app = RuntimeEnvironment.getApplication()
        val phone = "13800000000"
        signInForApp(backend, phone)
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        page = Robolectric.buildActivity(OfflineTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        // The note is captured while recording; its noteId is used later to look it up in storage.
        val note = StarrySky.getNoteVm()!!.noteInfo
        // the save button does nothing under 3 s of recording
        waitFor { (note.noteInfoItemDetails.firstOrNull()?.longTime ?: 0L) >= 3000L }

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the button's click throttle
        activity.binding.activityOfflineCenterBtn.performClick()
        // The note counts as saved only once its stored state reaches SynchronousState; its stored
        // length must then still be at least 3 s.
        waitFor { ServiceHub.getNote().queryNote(note.noteId)?.noteState == NoteState.SynchronousState }
        assertTrue(ServiceHub.getNote().queryNote(note.noteId)!!.longTime.toLong() >= 3000L)
        waitFor { activity.isFinishing }
    }

    @Test
    fun whilePausedTheLanguageButtonOpensTheOfflineScenesLanguages() {
        page = Robolectric.buildActivity(OfflineTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        // This first click pauses the recording.
        activity.binding.activityOfflineRightBtn.performClick() // the language is changed only while paused
        waitFor { !StarrySky.isRecording() }
        assertFalse(StarrySky.isRecording())

        activity.binding.activityOfflineTranscriptionLanguage.performClick()
        // Idling lets the dialog's fragment transaction commit before it is looked up by tag.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("OfflineLanguageDialog") as OfflineLanguageDialog
        val content = dialog.currentFragment as OfflineLanguageDialogFragment
        // The adapter fills asynchronously, so the test waits for both of the scene's languages,
        // English and Chinese.
        waitFor { content.adapter.items.size == 2 }
        assertEquals(listOf("English", "Chinese"), content.adapter.items.map { (it as LanguageBean).langCn })
    }

    @Test
    fun aLanguagePickedAndConfirmedInTheDialogIsSavedAsTheOfflineSourceLanguage() {
        page = Robolectric.buildActivity(OfflineTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        activity.binding.activityOfflineRightBtn.performClick()
        waitFor { !StarrySky.isRecording() }
        // Before anything is picked, the stored offline source language is Chinese.
        assertEquals("Chinese", ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation().langCn)

        activity.binding.activityOfflineTranscriptionLanguage.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("OfflineLanguageDialog") as OfflineLanguageDialog
        val content = dialog.currentFragment as OfflineLanguageDialogFragment
        waitFor { content.adapter.items.size == 2 }
        val list = content.binding.dialogLanguageRecyclerView
        // The list is measured and laid out by hand at a width of 1080 so that
        // findViewHolderForAdapterPosition returns a bound holder. AT_MOST 1920 lets the height
        // follow the content.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The English row is found by its name rather than assumed to be at a fixed position.
        val english = content.adapter.items.indexOfFirst { (it as LanguageBean).langCn == "English" }
        list.findViewHolderForAdapterPosition(english)!!.itemView.performClick()
        // Gets past the throttle before the confirm click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        content.binding.dialogLanguageConfirmButton.performClick()
        ShadowLooper.idleMainLooper()

        // The confirmed language is expected both in the cache and as StarrySky's origin language.
        assertEquals("English", ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation().langCn)
        assertEquals("English", StarrySky.getOriginLanguage()?.langCn)
    }

    @Test
    fun theMoreButtonOpensTheMicrophoneChoiceOnThePhone() {
        page = Robolectric.buildActivity(OfflineTranscriptionActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { StarrySky.isRecording() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        activity.binding.activityOfflineTranscriptionMore.performClick()
        ShadowLooper.idleMainLooper()
        // This choice is a plain Dialog, not a fragment, so it is taken from ShadowDialog rather
        // than from the fragment manager.
        val dialog = ShadowDialog.getLatestDialog() as OfflineLanguageMoreDialog
        assertTrue(dialog.isShowing)
        // The option image marks the chosen microphone: it is visible for the phone and gone for
        // the earphone.
        assertEquals(View.VISIBLE, dialog.binding.recordPhone.mOptionIv!!.visibility) // the phone is the chosen microphone
        assertEquals(View.GONE, dialog.binding.recordEarphone.mOptionIv!!.visibility)
    }
}
