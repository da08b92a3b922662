package com.galtavo.transaient.ui.transcription.transcription

import android.app.Application
import android.view.View
import app.device.adaptation.AdaptationManager
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.galtavo.string.R
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.flow.MutableStateFlow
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
import java.util.concurrent.TimeUnit

/**
 * The audio_transcription_router job: the route opens the panel of transcription modes; without earbuds only
 * real-time transcription is offered, picked at once, and its start button opens the real-time screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranscriptionActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<TranscriptionActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    private fun open(): TranscriptionActivity {
        page = Robolectric.buildActivity(TranscriptionActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the loaders' posts, and past the click throttle
        return page!!.get()
    }

    @Test
    fun theRouteOffersRealTimeWithoutEarbudsAndItsButtonOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/audio_transcription_router").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TranscriptionActivity::class.java.name, intent.component?.className)

        page = Robolectric.buildActivity(TranscriptionActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val activity = page!!.get()
        val list = activity.binding.activityTranscriptionModeList
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0) as TranscriptionItemView
        assertEquals(activity.getString(R.string.real_time_translate_to_write), row.mTitleTv.text.toString())
        assertTrue(row.isSelected)
        // The language row shows the transcription language the app keeps.
        val language = activity.binding.activityTranscriptionLanguageTv
        waitFor { language.getOptionTv().isNotEmpty() }
        assertTrue(language.getOptionTv().startsWith(ServiceHub.cacheInterface.getSetAudioTranscription().langCn))

        activity.binding.activityTranscriptionBtn.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(AudioTranscriptionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * With the earbuds (an Air 1S, its command channel over SPP) call recording is offered first, and picked as the
     * first usable mode; once they are gone the list follows their state and falls back to real time.
     */
    @Test
    fun withTheEarbudsCallRecordingComesFirstAndGoesWithThem() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        try {
            val activity = open()
            val list = activity.binding.activityTranscriptionModeList
            assertEquals(activity.getString(R.string.call_recording_2790a0), (list.getChildAt(0) as TranscriptionItemView).mTitleTv.text.toString())
            assertTrue(list.getChildAt(0).isSelected)
            assertEquals(2, activity.getSelectedMode()!!.kind)
        } finally {
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
        val list = page!!.get().binding.activityTranscriptionModeList
        waitFor { list.childCount == 1 }
        assertEquals(0, page!!.get().getSelectedMode()!!.kind)
        assertTrue(list.getChildAt(0).isSelected)
    }

    /**
     * An Air 1 also offers recording transcription: picking it shows the offline source language on the language
     * row, keeps it saved, and hides the AI agent switch.
     */
    @Test
    fun recordingTranscriptionShowsTheOfflineSourceLanguage() {
        @Suppress("UNCHECKED_CAST")
        val adaptation = AdaptationManager.stateFlow as MutableStateFlow<Any?>
        val before = adaptation.value
        AdaptationManager.update(TwsDeviceState(DevicesInfoBean().apply {
            setName("Nimbus Air 1")
            setMac("F1:02:03:00:00:01")
        }), null)
        try {
            val activity = open()
            ServiceHub.cacheInterface.saveFromLanguageOfflineTranslation(LanguageBean("Offline source", "xx"))
            activity.binding.activityTranscriptionModeList.getChildAt(1).performClick()
            assertEquals(1, activity.getSelectedMode()!!.kind)
            waitFor { activity.binding.activityTranscriptionLanguageTv.getOptionTv() == "Offline source" }
            waitFor { activity.binding.aiAgentSwitchContent.visibility == View.GONE }
            assertEquals("xx", ServiceHub.cacheInterface.getFromLanguageOfflineTranslation().langCode)
        } finally {
            adaptation.value = before
        }
    }

    /** Only a tap outside the panel closes the screen: the panel and its header keep their taps. */
    @Test
    fun aTapOnThePanelKeepsTheScreenAndOneOutsideClosesIt() {
        val activity = open()
        activity.binding.activityTranscriptionBgV.performClick()
        activity.binding.dialogLanguageHeaderContainer.performClick()
        assertFalse(activity.isFinishing)

        activity.binding.root.performClick()
        assertTrue(activity.isFinishing)
    }

    /** The AI agent switch turns from the saved status and saves it. */
    @Test
    fun theAgentSwitchTurnsTheSavedStatus() {
        ServiceHub.cacheInterface.saveAgentStatus(false)
        val activity = open()
        activity.binding.aiAgentSwitch.performClick()
        assertTrue(ServiceHub.cacheInterface.getAgentStatus())
        assertTrue(activity.binding.aiAgentSwitch.isSelected)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.binding.aiAgentSwitch.performClick()
        assertFalse(ServiceHub.cacheInterface.getAgentStatus())
        assertFalse(activity.binding.aiAgentSwitch.isSelected)
    }
}
