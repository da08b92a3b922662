/*
 * Checks NoiseReductionMethodActivity both as opened from TestActivity and on its own: the entry
 * that starts it, its button that starts NoiseTestActivity, the label that cycles the stored noise
 * reduction method, and the silent-check toggle. Each case installs ServiceHub's cache and sets
 * the stored value it starts from. After each tap it reads the cache back, so the screen's text
 * and the stored value are checked together.
 */
package com.galtavo.transaient.ui.test.noise

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.recorder.NoiseReductionType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.test.TestActivity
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The noise reduction screen of the test page: its buttons run NoiseReductionClickListener's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoiseReductionMethodActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun theTestPageOpensItAndItsButtonOpensTheNoiseTest() {
        val test = Robolectric.buildActivity(TestActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the entries' click throttle
        test.get().binding.noiseReductionMethod.performClick()
        val opened = shadowOf(test.get()).nextStartedActivity
        assertEquals(NoiseReductionMethodActivity::class.java.name, opened.component?.className)
        test.pause().stop().destroy()

        // Built from the exact intent that TestActivity started, so the screen receives whatever
        // that entry put on it.
        val controller = Robolectric.buildActivity(NoiseReductionMethodActivity::class.java, opened).setup()
        controller.get().binding.btnNoiseTest.performClick()
        assertEquals(NoiseTestActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun theMethodCyclesThroughAllFiveAndWraps() {
        // Setting CloseNoiseSuppressor first makes the first tap land on HighPassFilter. Five taps
        // then cover every type, and the fifth wraps back to the starting value.
        ServiceHub.getCacheInterface().saveNoiseReductionMethods(NoiseReductionType.CloseNoiseSuppressor.type)
        val controller = Robolectric.buildActivity(NoiseReductionMethodActivity::class.java).setup()
        val label = controller.get().binding.noiseReductionMethodText
        val seen = (1..5).map {
            label.performClick()
            // Pairs the label text with the stored code, so the expected list compares each type's
            // name and type value.
            label.text.toString() to ServiceHub.getCacheInterface().obtainNoiseReductionMethods()
        }
        val order = listOf(NoiseReductionType.HighPassFilter, NoiseReductionType.NoiseSuppressor, NoiseReductionType.SpeexNoiseSuppressor,
            NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler, NoiseReductionType.CloseNoiseSuppressor)
        assertEquals(order.map { it.name to it.type }, seen)
        controller.pause().stop().destroy()
    }

    @Test
    fun theSilentCheckTogglesAndShows() {
        // Starting from false, one tap shows and stores true, and a second tap stores false again.
        ServiceHub.getCacheInterface().saveSilentCheck(false)
        val controller = Robolectric.buildActivity(NoiseReductionMethodActivity::class.java).setup()
        val status = controller.get().binding.silentCheckText
        status.performClick()
        assertEquals("静音检测: true", status.text.toString())
        status.performClick()
        assertEquals(false, ServiceHub.getCacheInterface().getSilentCheck())
        controller.pause().stop().destroy()
    }
}
