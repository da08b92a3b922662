package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.app.Application
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.waitFor
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import com.talrefen.base.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.zenderex.gamma.callback.SuccessCallback
import kotlinx.coroutines.runBlocking
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

/**
 * The voice_transcription job: the route opens the simultaneous interpretation screen, which shows the
 * stored language pair on its pickers and labels; a pair picked in its language dialog replaces it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceTranslationActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<VoiceTranslationActivity>? = null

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

    /**
     * The page's start has ended: either the recording's foreground service is started for the scene
     * or the page shows why the recorder could not be set up (with no account signed in, the back-end
     * refuses the speech socket's configuration). A page closed earlier would leave the set-up waiting.
     */
    private fun waitForTheStart(activity: VoiceTranslationActivity) = waitFor {
        val started = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices
        val state = activity.getCurrentPageState()?.layout?.getTag(R.id.state_page_tag)
        started.any { it.getIntExtra("operate", 0) == 3 } || state is ExtraState || state is ErrorState
    }

    @Test
    fun theRouteOpensTheScreenWithTheStoredPair() {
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
        waitForTheStart(activity)
        assertEquals(createChineseLanguage().langCode, activity.mAudioTranscriptionRequester.originLanguage.langCode)
        assertEquals(createEnglishLanguage().langCode, activity.mAudioTranscriptionRequester.targetLanguage.langCode)
        assertEquals("Source language - " + createChineseLanguage().langCn, activity.binding.sourceLanguageTv.text.toString())
        assertEquals("Target language - " + createEnglishLanguage().langCn, activity.binding.transTargetLanguageTv.text.toString())
    }

    /** Signed in as [phone], the page records, and the two sentences that the speech socket pushes show on it. */
    private fun recordTheTwoSentences(phone: String): VoiceTranslationActivity {
        signInForApp(backend, phone)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        page = Robolectric.buildActivity(VoiceTranslationActivity::class.java).setup()
        val activity = page!!.get()
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the record button's click throttle
        activity.binding.recordControlNoPlayLl.performClick()
        waitFor { StarrySky.isRecording() }
        var said = false // once the recording's sound reaches the socket
        waitFor { said = said || backend.heard("Good evening, everyone."); said }
        waitFor { activity.binding.transFromTv.text.contains("Good evening, everyone.") }
        assertTrue(backend.heard("Let us begin.")) // the second sentence, in a segment of its own
        waitFor { activity.binding.transFromTv.text.contains("Let us begin.") }
        return activity
    }

    /**
     * Signed in, the sentences that the speech socket pushes while the phone's microphone records show on the page and
     * mark the note changed; leaving the page asks to save, and its save stores the note, which the back end then
     * finds by those words.
     */
    @Test
    fun signedInInterpretedWordsAreSavedOnLeavingAndReachTheBackEnd() {
        val activity = recordTheTwoSentences("13800000044")
        // the words' area over the translation panel holds a line of them at least
        assertTrue((activity.binding.transFromTv.parent as android.view.View).height >= activity.binding.transFromTv.lineHeight)

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the dialog's click throttle
        ConfirmSaveDialog.instanceRef!!.get()!!.binding.dialogConfirmSave.performClick()
        waitFor { activity.isFinishing }
        waitFor { runBlocking { ServiceHub.http.note().search("begin", "", 0) }.getOrThrow().first.size == 1 }
    }

    /** Signed in, a sentence that follows a finished one shows as a paragraph of its own, not joined onto it. */
    @Test
    fun aSentenceAfterAFinishedOneShowsAsAParagraphOfItsOwn() {
        val activity = recordTheTwoSentences("13800000045")
        val lines = activity.binding.transFromTv.text.lines().map { it.trim() }
        assertTrue(lines.toString(), lines.contains("Good evening, everyone.") && lines.contains("Let us begin."))
    }

    /** A pair picked in the voice language dialog becomes the page's and the stored pair. */
    @Test
    fun aPickedPairBecomesThePagesAndTheStoredPair() {
        page = Robolectric.buildActivity(VoiceTranslationActivity::class.java).setup()
        val activity = page!!.get()
        waitForTheStart(activity)
        assertTrue(activity.binding.transToLanguageV.isEnabled) // online: the pickers open
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the picker's click throttle
        activity.binding.transToLanguageV.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("VoiceLanguageDialog") as VoiceLanguageDialog
        dialog.mode!!.invoke(createEnglishLanguage(), createChineseLanguage())
        ShadowLooper.idleMainLooper()
        val cache = ServiceHub.getCacheInterface()
        assertEquals(createEnglishLanguage().langCode, cache.getFromLanguageSimultaneousInterpretation().langCode)
        assertEquals(createChineseLanguage().langCode, cache.getToLanguageSimultaneousInterpretation().langCode)
        assertEquals(createChineseLanguage().langCode, activity.mAudioTranscriptionRequester.targetLanguage.langCode)
        assertEquals("Target language - " + createChineseLanguage().langCn, activity.binding.transTargetLanguageTv.text.toString())
    }
}
