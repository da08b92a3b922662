/*
 * Runs three checks of HtmlActivity on the intents it is given: a title with a URL, a failed
 * subresource reported to its WebViewClient, and no URL at all. Before each test, setUp
 * initialises Utils and sets ServiceHub's cache accessor and cache interface. The second test runs
 * under App instead of a plain Application.
 */
package com.galtavo.transaient.ui.html

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.App
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // The accessor is built first because the cache interface wraps it. Both are static
        // ServiceHub fields, so they are set again before every test.
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun opensTheLinkWithTheLanguageAndShowsTheTitle() {
        // The given URL carries lang=xx. The check below expects that parameter dropped and a
        // language parameter added at the end, so "?lang=xx&v=2" becomes "?v=2&language=…". The
        // language value itself is not checked.
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
            .putExtra("url", "https://127.0.0.1/agreement?lang=xx&v=2")
            .putExtra("title", "Agreement")
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()

        assertEquals("Agreement", activity.binding.activityHtmlTitle.text.toString())
        val loaded = shadowOf(activity.binding.activityHtmlWebView).lastLoadedUrl
        // The loaded URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(loaded, loaded.startsWith("https://127.0.0.1/agreement?v=2&language="))
    }

    /** One image of a loaded page failing leaves the page up: only the main page's own failure ends it. */
    @Test
    @Config(application = App::class)
    fun aFailedImageLeavesTheLoadedPageShown() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
            .putExtra("url", "https://127.0.0.1/agreement?v=2")
            .putExtra("title", "Agreement")
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        val webView = activity.binding.activityHtmlWebView
        // A request built by hand for a subresource. isForMainFrame returning false is what marks
        // it as not being the page itself.
        val image = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://127.0.0.1/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        val notFound = object : WebResourceError() {
            override fun getErrorCode() = -1
            override fun getDescription(): CharSequence = "net::ERR_FILE_NOT_FOUND"
        }
        // The activity's WebViewClient is called directly through the shadow, as if the WebView
        // had reported this image failing.
        shadowOf(webView).webViewClient.onReceivedError(webView, image, notFound)

        // A WebView that still has a parent means the page was not torn down.
        assertNotNull(webView.parent)
    }

    @Test
    fun closesWithoutALink() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HtmlActivity::class.java)
        // Without a "url" extra, setup alone is enough to make the activity finish.
        val activity = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
