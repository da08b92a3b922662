package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.app.Application
import android.os.Looper
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import app.translation2.TranslationMode
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.headset.route.HeadsetRouteGuard
import backend.BackendStandIn
import com.galtavo.transaient.App
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.gamma.callback.SuccessCallback
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.view.MotionEvent
import com.galtavo.transaient.funs.record.client.StarrySky
import org.robolectric.android.controller.ActivityController

/** The voice translation config page: a chosen mode shows its own language pair, and the button swaps that pair. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceTranslationConfigActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun theChosenModesPairIsShownAndSwapped() {
        val cache = ServiceHub.getCacheInterface()
        val english = createEnglishLanguage()
        val chinese = createChineseLanguage()
        cache.saveFromLanguageAudioVideoTranslation(english)
        cache.saveToLanguageAudioVideoTranslation(chinese)

        val activity = Robolectric.buildActivity(VoiceTranslationConfigActivity::class.java).setup().get()
        val binding = activity.binding
        assertEquals(2, binding.activityVoiceTranslationConfigModeList.childCount)
        // The click listeners drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        binding.activityVoiceTranslationConfigModeList.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TranslationMode.AudioVideo, activity.selectedMode)
        assertEquals(english.langCn, binding.activityVoiceTranslationConfigLanguageFromTv.text.toString())
        assertEquals(chinese.langCn, binding.activityVoiceTranslationConfigLanguageToTv.text.toString())

        binding.activityVoiceTranslationConfigBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chinese.langCode, cache.getFromLanguageAudioVideoTranslation().langCode)
        assertEquals(english.langCode, cache.getToLanguageAudioVideoTranslation().langCode)
        assertEquals(chinese.langCn, binding.activityVoiceTranslationConfigLanguageFromTv.text.toString())
    }

    /**
     * From the app's start, signed in: the home screen's simultaneous interpretation card opens this page, where each
     * mode opens its own page, which starts (audio and video translation with the earbuds linked), and this page closes.
     * Simultaneous interpretation records, its time counting on the one time view of its record control.
     */
    @Test
    @Config(application = App::class)
    fun fromTheHomeCardEachModeOpensItsPage() {
        val backend = BackendStandIn()
        startRecorderScreenForApp(backend)
        val pages = OpenedPages()
        val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val main = pages.startAppSignedIn(backend, "13800000458")
        /** The card taps to this page, whose row of [mode] then opens [page]. */
        fun <T : Activity> open(mode: Int, page: Class<T>): ActivityController<T> {
            val config = pages.openFromTheHomeCard(main)
            val row = config.binding.activityVoiceTranslationConfigModeList.getChildAt(mode)
            assertTrue(row.isShown && row.isEnabled)
            row.performClick()
            val opened = Robolectric.buildActivity(page, waitForStarted(next) { it.component?.className == page.name }).setup()
            waitFor { config.isFinishing }
            return opened
        }
        try {
            // simultaneous interpretation records, its time counting on its one time view
            val interpretationPage = open(0, VoiceTranslationActivity::class.java)
            try {
                val interpretation = interpretationPage.get()
                waitFor { interpretation.getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java }
                val record = interpretation.binding.recordControlNoPlayLl
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's click throttle
                assertTrue(record.isShown && record.isEnabled)
                record.performClick()
                val control = interpretation.binding.recordControlView
                waitFor { StarrySky.isRecording() && control.binding.timeView.text.toString() >= "00:00:02" }
                val times = ArrayList<View>().also { control.findViewsWithText(it, "00:00:", View.FIND_VIEWS_WITH_TEXT) }
                assertEquals(listOf<View>(control.binding.timeView), times.filter { it.isShown })
            } finally {
                interpretationPage.pause().stop().destroy()
            }

            val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
            HeadsetDeviceManagerTest.connectEarbudsBle(earbuds)
            try {
                val mediaPage = open(1, AudioVideoTranslationActivity::class.java)
                try {
                    waitFor { mediaPage.get().entryPipelineReadyForBfExtN1 }
                } finally {
                    // left as back leaves it, its session torn down (AudioVideoTranslationActivityTest says why)
                    mediaPage.get().let { it.teardownAndFinish(true); waitFor { it.isFinishing } }
                    mediaPage.pause().stop().destroy()
                }
            } finally {
                pages.closeAll()
                waitFor { HeadsetRouteGuard.recoveryJob?.isActive != true }
                HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
            }
        } finally {
            pages.closeAll()
            stopRecorder()
        }
    }

    /**
     * From the app's start, signed in: the home screen's simultaneous interpretation card opens this page, whose panel
     * sits at its own (wrap-content) height; a tap on its drag handle, with no drag, leaves the page open.
     */
    @Test
    @Config(application = App::class)
    fun aTapOnTheDragHandleLeavesThePageOpen() {
        val backend = BackendStandIn()
        startRecorderScreenForApp(backend)
        val pages = OpenedPages()
        try {
            val config = pages.openFromTheHomeCard(pages.startAppSignedIn(backend, "13800000459"))

            val handle = config.binding.activityVoiceTranslationConfigPanelDragHandle
            assertTrue(handle.isShown && handle.isEnabled)
            val location = IntArray(2).also { handle.getLocationOnScreen(it) }
            val x = location[0] + handle.width / 2f
            val y = location[1] + handle.height / 2f
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            assertFalse(config.isFinishing)
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, config.binding.activityVoiceTranslationConfigBgV.layoutParams.height)
        } finally {
            pages.closeAll()
            stopRecorder()
        }
    }

    /** From the signed-in [main] screen, the simultaneous interpretation card taps to this page, which it returns. */
    private fun OpenedPages.openFromTheHomeCard(main: Activity): VoiceTranslationConfigActivity {
        val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val title = main.getString(com.galtavo.string.R.string.entity_simultaneous_interpretation)
        val rows = main.findViewById<ViewGroup>(R.id.ll_home_list)!!
        val card = (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .first { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttles
        assertTrue(card.isShown && card.isEnabled)
        card.performClick()
        val config = launch(Robolectric.buildActivity(VoiceTranslationConfigActivity::class.java,
            waitForStarted(next) { it.component?.className == VoiceTranslationConfigActivity::class.java.name }))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return config
    }
}
