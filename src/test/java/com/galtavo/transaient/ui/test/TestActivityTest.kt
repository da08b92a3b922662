/*
 * Drives TestActivity under Robolectric: each case builds the screen with setup(), taps entries
 * through its view binding and then checks either which activity the tap started or which language
 * was stored. Setup puts a cache accessor and cache interface into ServiceHub before any screen is
 * built, because the language case reads and writes through them. The click helper moves the main
 * looper clock forward one second before every tap, so each entry's throttle lets the next click
 * through.
 */
package com.galtavo.transaient.ui.test

import android.app.Application
import android.view.View
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.test.page.TestPageActivity
import com.galtavo.transaient.ui.test.sco.ScoTestActivity
import com.zenderex.atmosphere.protocol.ann.ILanguage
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

/** The test screen: each entry runs its action in TestItemClickListener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TestActivityTest {

    /**
     * ServiceHub keeps the cache in static fields, so setting both here gives every case a cache
     * built on this run's application.
     */
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    private fun click(view: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the entries' click throttle
        view.performClick()
    }

    @Test
    fun entriesOpenTheirScreens() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val activity = controller.get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties the queue of started activities, so each nextStartedActivity below returns the
        // one its own tap started, in tap order.
        app.clearNextStartedActivities()
        click(activity.binding.btnSco)
        assertEquals(ScoTestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        click(activity.binding.btnPage)
        assertEquals(TestPageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        click(activity.binding.btnRecord)
        assertEquals(InputOutputSwitchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun theLanguageEntryCyclesAutoEnglishChineseJapanese() {
        // Starting from Auto, four taps store English, Chinese, Japanese and then Auto again, so
        // the label has to show the Auto wording once more.
        ServiceHub.getCacheInterface().saveLanguage(ILanguage.Auto)
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val activity = controller.get()
        val seen = (1..4).map {
            click(activity.binding.switchLanguage)
            ServiceHub.getCacheInterface().getLanguage()
        }
        assertEquals(listOf(ILanguage.English, ILanguage.Chinese, ILanguage.Japanese, ILanguage.Auto), seen)
        assertEquals("点击切换语言:自动", activity.binding.switchLanguage.text.toString())
        controller.pause().stop().destroy()
    }
}
