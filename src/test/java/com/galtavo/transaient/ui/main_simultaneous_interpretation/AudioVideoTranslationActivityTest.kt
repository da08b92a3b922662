package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.app.Application
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import android.view.View
import app.loadstate.DialogErrorCallback
import app.router.RouteRegistry
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The audio_video_translation job: the route opens the screen, whose entry pipeline starts the recorder
 * for the scene over the back end's long connection and then shows the page waiting for media to play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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
        // media playing on the earbuds shows the words' area, which holds a line of them at least
        AudioVideoTranslationActivity.onBfExtSlot00Changed(activity, EarphoneBfExtSlot00PackInfo().apply { n1 = 2 }) // PLAYING
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(activity.binding.transFromTv.isShown)
        assertTrue((activity.binding.transFromTv.parent as View).height >= activity.binding.transFromTv.lineHeight)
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
