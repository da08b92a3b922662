package com.galtavo.transaient.ui.html

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The html job: the page shows the title it is given and loads its link with the app's language. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class HtmlActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun opensTheLinkWithTheLanguageAndShowsTheTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
            .putExtra("url", "https://127.0.0.1/agreement?lang=xx&v=2")
            .putExtra("title", "Agreement")
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()

        assertEquals("Agreement", activity.binding.activityHtmlTitle.text.toString())
        val loaded = shadowOf(activity.binding.activityHtmlWebView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://127.0.0.1/agreement?v=2&language="))
    }

    @Test
    fun closesWithoutALink() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
