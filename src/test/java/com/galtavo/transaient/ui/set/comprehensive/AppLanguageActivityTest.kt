/*
 * Drives AppLanguageActivity with a cache kept on the Robolectric application and the language
 * reset to Auto before every test. pickRow lays out the four-row list, taps a row once the click
 * throttle has passed, and waits for the page to finish. The tests then read the stored language.
 * For English they also open an HtmlActivity and check that the loaded URL gains a language=en
 * query.
 */
package com.galtavo.transaient.ui.set.comprehensive

import android.app.Application
import android.content.Intent
import app.utils.AppUtils2
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.html.HtmlActivity
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.waitFor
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The app language job: picking a language row stores it and restarts on the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLanguageActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppUtils2.application = RuntimeEnvironment.getApplication() // as App.onCreate sets it
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.http.init()
        // Starting from Auto means that each pick shows up as a change in the cache.
        ServiceHub.cacheInterface.saveLanguage(ILanguage.Auto)
    }

    @Test
    fun pickingChineseStoresItAndRestartsOnTheMainScreen() {
        // Row 1 is the Chinese row; the row order is part of what the assertion checks.
        val activity = pickRow(1) // Chinese
        assertEquals(ILanguage.Chinese, ServiceHub.cacheInterface.getLanguage())
        // The main screen's intent is read from the activity's shadow after the activity finishes.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun pickingEnglishOpensWebPagesInEnglish() {
        pickRow(2) // English
        assertEquals(ILanguage.English, ServiceHub.cacheInterface.getLanguage())

        // A web page (the agreement, help ...) then asks for its English text.
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
            .putExtra("url", "https://127.0.0.1/agreement")
            .putExtra("title", "Agreement")
        val page = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        // The web view's last loaded URL is the url extra with language=en appended as a query
        // parameter.
        assertEquals("https://127.0.0.1/agreement?language=en", shadowOf(page.binding.activityHtmlWebView).lastLoadedUrl)
    }

    /** Opens the page and taps the language row at [position] of its four; returns the page once it finishes. */
    private fun pickRow(position: Int): AppLanguageActivity {
        val activity = Robolectric.buildActivity(AppLanguageActivity::class.java).setup().get()
        val list = activity.binding.rvAppLanguage
        // Measuring the list and laying it out at 1080x1920 makes RecyclerView bind its rows, so a
        // view holder exists at the tapped position.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Four rows are expected, and positions 1 and 2 index into them.
        assertEquals(4, list.adapter!!.itemCount)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The page finishes itself after a pick, so isFinishing marks the pick as handled.
        waitFor { activity.isFinishing }
        return activity
    }
}
