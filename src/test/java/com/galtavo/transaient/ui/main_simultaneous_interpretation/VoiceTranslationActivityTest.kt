package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.app.Application
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import app.router.RouteRegistry
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.waitFor
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The voice_transcription job: the route opens the simultaneous interpretation screen, which shows the
 * stored language pair and sets the recorder up for the simultaneous interpretation scene.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceTranslationActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<VoiceTranslationActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.general.init(Utils.getApp())
        ServiceHub.configuration = ConfigurationImpl()
        startRecorderForApp()
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        stopRecorder()
        backend.stop()
    }

    @Test
    fun theRouteOpensTheScreenWithTheStoredPairAndSetsUpTheRecorder() {
        val cache = ServiceHub.getCacheInterface()
        cache.saveFromLanguageSimultaneousInterpretation(createChineseLanguage())
        cache.saveToLanguageSimultaneousInterpretation(createEnglishLanguage())
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/voice_transcription").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VoiceTranslationActivity::class.java.name, intent.component?.className)

        page = Robolectric.buildActivity(VoiceTranslationActivity::class.java, intent).setup()
        val activity = page!!.get()
        waitFor { StarrySky.getSceneType() == SceneType.SimultaneousInterpretation }
        assertEquals(createChineseLanguage().langCode, activity.mAudioTranscriptionRequester.originLanguage.langCode)
        assertEquals(createEnglishLanguage().langCode, activity.mAudioTranscriptionRequester.targetLanguage.langCode)
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java }
        assertEquals("Source language - " + createChineseLanguage().langCn, activity.binding.sourceLanguageTv.text.toString())
    }
}
