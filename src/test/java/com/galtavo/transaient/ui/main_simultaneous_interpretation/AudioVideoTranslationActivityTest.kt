package com.galtavo.transaient.ui.main_simultaneous_interpretation

import app.headset.route.HeadsetRouteGuard
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.waitForStarted
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import android.view.KeyEvent
import android.view.View
import app.loadstate.DialogErrorCallback
import app.router.RouteRegistry
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.search.SearchActivity
import com.galtavo.transaient.ui.search.view.SearchListItemView
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog

/**
 * The audio_video_translation job: the route opens the screen, whose entry pipeline starts the recorder
 * for the scene over the back end's long connection and then shows the page waiting for media to play.
 */
@RunWith(RobolectricTestRunner::class)
class AudioVideoTranslationActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<AudioVideoTranslationActivity>? = null

    @Before
    fun setUp() {
        startRecorderScreenForApp(backend)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        stopRecorder()
        backend.stop()
    }

    private fun signIn() {
        signInForApp(backend, "13800000021")
    }

    @Test
    fun theRouteOpensTheScreenWaitingForMediaToPlay() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/audio_video_translation").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AudioVideoTranslationActivity::class.java.name, intent.component?.className)

        page = Robolectric.buildActivity(AudioVideoTranslationActivity::class.java, intent).setup()
        val activity = page!!.get()
        waitFor { activity.entryPipelineReadyForBfExtN1 || activity.isFinishing }
        assertTrue(activity.entryPipelineReadyForBfExtN1)
        assertEquals(ServiceHub.getCacheInterface().getFromLanguageAudioVideoTranslation().langCn,
            activity.binding.transFromInfoTv.text.toString())
        val hint = activity.getString(com.galtavo.string.R.string.av_translation_empty_play_to_start)
        waitFor { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, hint, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }
    }

    /**
     * From the app's start, signed in on the sign-in page, with the earbuds connected: media that the phone plays through
     * them starts the translation, and the words the speech service hears in its sound show translated on the page;
     * back's Save notes keeps them as a note at the back end, which the notes search finds by one of those words.
     */
    @Test
    fun mediaPlayingThroughTheEarbudsShowsItsWordsTranslatedAndSavesThemAsANote() {
        val pages = OpenedPages()
        val main = pages.startAppSignedIn(backend, "13800000022")
        val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        try {
            ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/audio_video_translation")
            page = Robolectric.buildActivity(AudioVideoTranslationActivity::class.java,
                waitForStarted(next) { it.component?.className == AudioVideoTranslationActivity::class.java.name }).setup()
            val activity = page!!.get()
            waitFor { activity.entryPipelineReadyForBfExtN1 }
            HeadsetDeviceManagerTest.keepEarbudsBleUp(earbuds)
            assertFalse(activity.sessionReady)
            // ten seconds of a 440 Hz tone, 16-bit mono at 16 kHz
            val tone = ByteArray(16_000 * 2 * 10).also { pcm ->
                for (i in 0 until pcm.size / 2) {
                    val sample = (Math.sin(2 * Math.PI * 440 * i / 16_000) * 8_000).toInt()
                    pcm[2 * i] = sample.toByte()
                    pcm[2 * i + 1] = (sample shr 8).toByte()
                }
            }
            earbuds.playMedia(tone)
            waitFor { activity.sessionReady }
            waitFor { earbuds.capture != null }
            var said = false // once the media's sound reaches the socket
            waitFor { said = said || backend.heard("Welcome to the evening news."); said }
            val to = ServiceHub.getCacheInterface().getToLanguageAudioVideoTranslation().langCode
            waitFor { activity.binding.transFromTv.text.contains("Welcome to the evening news.") }
            waitFor { activity.binding.transToTv.text.contains("[$to] Welcome to the evening news.") }
            assertTrue(activity.binding.transToTv.isShown)
            // the words' area holds a line of them at least
            assertTrue((activity.binding.transFromTv.parent as View).height >= activity.binding.transFromTv.lineHeight)

            // back asks to save, and its Save notes keeps the translation at the back end, which the notes search finds
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the dialog's click throttle
            val save = (ShadowDialog.getLatestDialog() as OfflineTranscriptionConfirmSaveDialog).binding.dialogConfirmSave
            assertTrue(save.isShown && save.isEnabled)
            save.performClick()
            waitFor { activity.isFinishing }
            waitFor { runBlocking { ServiceHub.http.note().search("evening", "", 0) }.getOrThrow().first.size == 1 }
            ServiceHub.router.startLauncher(main, AtmosphereConstant.Router.ROUTER_SEARCH)
            val search = pages.launch(Robolectric.buildActivity(SearchActivity::class.java,
                waitForStarted(next) { it.component?.className == SearchActivity::class.java.name }))
            search.binding.acSearchInput.setText("evening")
            val list = search.binding.acSearchList
            waitFor { (list.findViewHolderForAdapterPosition(0)?.itemView as? SearchListItemView)?.isShown == true }
            val found = (list.findViewHolderForAdapterPosition(0)!!.itemView as SearchListItemView).binding
            assertTrue(found.tvNoteSearchItemDesc.text.contains("Welcome to the evening news."))
            assertEquals(SceneType.AudioVideoTranslation, (list.searchResultAdapter.items.single() as NoteInfo).noteScene)
        } finally {
            earbuds.stopMedia()
            // the page is left as back leaves it, its session torn down: only destroyed, its headset playback (a
            // silence keepalive to the earbuds) would run on into later tests and their earbuds
            page?.get()?.let { it.teardownAndFinish(true); waitFor { it.isFinishing } }
            page?.let { runCatching { it.pause().stop().destroy() } }
            page = null
            // the route recovery that leaving the page starts runs to its end: one whose return to the main thread the
            // test's end dropped would hold its lock, and every later playback would wait on it
            waitFor { HeadsetRouteGuard.recoveryJob?.isCompleted == true }
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
            pages.closeAll()
        }
    }

    /** A pair picked in the voice language dialog that a picker opens becomes the scene's stored pair. */
    @Test
    fun aPickedPairBecomesTheStoredPair() {
        signIn()
        page = Robolectric.buildActivity(AudioVideoTranslationActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { activity.entryPipelineReadyForBfExtN1 || activity.isFinishing }
        activity.binding.transToLanguageV.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("VoiceLanguageDialog") as VoiceLanguageDialog
        dialog.mode!!.invoke(createEnglishLanguage(), createChineseLanguage())
        ShadowLooper.idleMainLooper()
        val cache = ServiceHub.getCacheInterface()
        assertEquals(createEnglishLanguage().langCode, cache.getFromLanguageAudioVideoTranslation().langCode)
        assertEquals(createChineseLanguage().langCode, cache.getToLanguageAudioVideoTranslation().langCode)
        assertEquals(createChineseLanguage().langCn, activity.binding.transToInfoTv.text.toString())
    }

    /** Closing a recognition error stops the session; with nothing said, the page ends without a save. */
    @Test
    fun closingARecognitionErrorEndsThePageWhenNothingWasSaid() {
        signIn()
        page = Robolectric.buildActivity(AudioVideoTranslationActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { activity.entryPipelineReadyForBfExtN1 || activity.isFinishing }
        activity.showExPage(DialogErrorCallback("The earbuds are busy"))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the dialog's throttle
        assertFalse(activity.isFinishing)

        activity.currentPageState!!.layout.findViewById<View>(com.talrefen.base.R.id.layout_callback_back)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
