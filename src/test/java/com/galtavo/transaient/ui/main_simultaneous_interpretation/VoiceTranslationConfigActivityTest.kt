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
}
