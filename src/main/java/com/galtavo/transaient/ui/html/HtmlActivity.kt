/*
 * Shows one web page in a WebView on a dark background, taking the address from the "url" extra
 * or, when that is empty, from the link inside a JSON JumpConfig extra. For http(s) pages,
 * loadWebUrl rewrites the query so it carries the app language and sends a matching
 * Accept-Language header with the request. initView shows the title, builds the WebView settings,
 * loads the page and then picks the success or network-error state. Back presses walk the page
 * history before closing, and lifecycle callbacks pass pause and resume on to the WebView and tear
 * it down on destroy.
 */
package com.galtavo.transaient.ui.html

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import androidx.annotation.NonNull

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.transaient.databinding.ActivityHtmlBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import com.zenderex.atmosphere.router.link.JumpConfig

import headset.web.HeadsetJsBridge
import headset.web.HtmlWebViewClient

import app.lifecycle.LifecycleScopes

import app.loadstate.LoadingDefault

import java.net.URLDecoder
import java.util.HashMap

class HtmlActivity : BaseDataBindActivity<ActivityHtmlBinding>(ActivityHtmlBinding::inflate),
    IBackActivity {

    /**
     * Lets onResume skip the first resume, because initView has just loaded the page, and notify
     * the page only on later resumes.
     */
    private var isFirstResume = true

    companion object {
        const val JUMPCONFIG = "jumpConfig"
    }

    /**
     * 为 http(s) 里手动补上 language，已存在则覆盖
     */
    private fun appendAppLanguageToUrl(url: String): String {
        // Asset URLs are returned untouched; loadWebUrl already skips them, so this is a second
        // guard.
        if (isLocalAssetUrl(url)) return url
        val lang = ProviderApplicationInfo.currentLanguage
        val uri = Uri.parse(url)
        // The query is rebuilt from scratch so any old language value is dropped. For example,
        // with current language "ja", a query "a=1&lang=en&a=2" becomes "a=1&a=2&language=ja".
        val builder = uri.buildUpon().clearQuery()

        for (key in uri.queryParameterNames) {
            // Both "language" and "lang" are dropped, and a single "language" is always appended
            // at the end.
            if (key == "language" || key == "lang") continue
            for (value in uri.getQueryParameters(key)) {
                builder.appendQueryParameter(key, value)
            }
        }
        builder.appendQueryParameter("language", lang)
        return builder.build().toString()
    }

    @NonNull
    private fun generateLanguageRequestHeader(context: Context): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap<String, String>(1)

        val lang: String = ProviderApplicationInfo.currentLanguage
        // 精简且兼容：优先目标语言带权重，再回退英文
        val acceptLanguage: String = if (lang == "zh") {
            "zh-CN,zh;q=0.9"
        } else if (lang == "ja") {
            "ja-JP,ja;q=0.9"
        } else {
            "en-US,en;q=0.9"
        }

        headers.put("Accept-Language", acceptLanguage)
        return headers
    }

    /**
     * Read again on each access, so initView and loadWebUrl each parse the extras on their own.
     */
    private val url: String?
        get() {
            var url = intent.getStringExtra("url")
            val encoder = intent.getStringExtra("encoder")
            // Decoding happens only when the "encoder" extra is exactly "1".
            if (TextUtils.equals(encoder, "1")) {
                url = URLDecoder.decode(url, "UTF-8")
            }

            if (!url.isNullOrEmpty()) {
                return url
            }
            // Same key as JUMPCONFIG; used only when the "url" extra is null or empty.
            val jumpConfig = intent.getStringExtra("jumpConfig")
            if (!TextUtils.isEmpty(jumpConfig)) {
                try {
                    val jump = GsonHelper.gson
                        .fromJson<JumpConfig>(jumpConfig, JumpConfig::class.java)
                    return jump.link
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            return null
        }

    private fun initWebViewSetting() {
        val w = binding.activityHtmlWebView

        w.setBackgroundColor(Color.parseColor("#181818"))
        w.setLayerType(View.LAYER_TYPE_NONE, null)

        w.setWebViewClient(HtmlWebViewClient(this))
        w.getSettings().setJavaScriptEnabled(true)
        w.getSettings().setDomStorageEnabled(true)
        w.evaluateJavascript("enable();", null)
        w.setFocusable(true)
        w.setFocusableInTouchMode(false)

        val webSettings = w.getSettings()
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setJavaScriptEnabled(true)
        // 启动本地缓存。
        webSettings.setDomStorageEnabled(true)
        webSettings.setUseWideViewPort(false)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setSupportZoom(false)
        webSettings.setBuiltInZoomControls(false)

        w.setWebViewClient(HtmlWebViewClient(this))

        // Exposes a HeadsetJsBridge object to page scripts under the global name "Android".
        w.addJavascriptInterface(HeadsetJsBridge(), "Android")


        webSettings.setGeolocationEnabled(false) // 不请求定位
        webSettings.setAllowContentAccess(false) // 阻止访问 content:// 到 WebView
        webSettings.setAllowFileAccess(true) // 如需加载本地 file:///android_asset，可保留
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        webSettings.setDatabaseEnabled(false)
        webSettings.setSaveFormData(false) // 不保存表单文本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setPluginState(WebSettings.PluginState.OFF)
        }
        w.setVerticalScrollBarEnabled(true)
        w.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET)
        webSettings.setSupportMultipleWindows(false)
    }

    private fun isLocalAssetUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // Accepts both the triple-slash and single-slash forms of the asset scheme.
        return url.startsWith("file:///android_asset/") || url.startsWith("file:/android_asset/")
    }

    private fun loadWebUrl() {
        val rawUrl = url
        // A missing address ends in the failed-load state instead of loading an empty page.
        if (rawUrl.isNullOrEmpty()) return LifecycleScopes.onLoadFailed(this)
        try {
            // 本地资源不追加 query
            val finalUrl = if (isLocalAssetUrl(rawUrl)) rawUrl else appendAppLanguageToUrl(rawUrl)
            Log.e("loadWebUrl", finalUrl)
            // 用带 Header 的重载，确保生效
            binding.activityHtmlWebView.loadUrl(finalUrl, generateLanguageRequestHeader(this))
            // The loading state is shown after the request starts; initView then replaces it with
            // success or network error.
            showLoading(LoadingDefault.INSTANCE)
        } catch (e: Exception) {
            e.printStackTrace()
            LifecycleScopes.onLoadFailed(this)
        }
    }

    /**
     * Also called from initView when offline, so onDestroy may run it a second time on a destroyed
     * view; that call sits inside try.
     */
    fun unregisterWebView() {
        val w = binding.activityHtmlWebView
        try {
            w.stopLoading()
            // 清理 History/Cache
            w.clearHistory()
            w.clearCache(true)
            w.clearFormData()
            w.getSettings().setJavaScriptEnabled(false)

            // 先从父容器中移除
            val parent = w.getParent()
            if (parent is ViewGroup) {
                parent.removeView(w)
            }
            w.removeAllViews()
            w.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        val title = intent.getStringExtra("title") ?: ""
        if (!TextUtils.isEmpty(title)) {
            binding.activityHtmlTitle.setText(title)
        }

        val url = url
        val config = intent.getStringExtra(JUMPCONFIG)
        // Closes only when both extras are empty. If the JumpConfig JSON fails to parse, url is
        // null but config is not, so loading goes on and fails inside loadWebUrl.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(config)) {
            finish()
            return
        }

        // 通过反射预先创建 WebViewFactory 的 provider 实例
        try {
            val clazzProvider = Class.forName("android.webkit.WebViewFactory")
            val sProviderInstanceField = clazzProvider.getDeclaredField("sProviderInstance")
            sProviderInstanceField.setAccessible(true)
            // The provider instance is built only when the static field is still null; any
            // reflection error is caught and logged, and setup goes on.
            val sProviderInstance = sProviderInstanceField.get(null)
            if (sProviderInstance == null) {
                val getProviderClassMethod = clazzProvider.getDeclaredMethod("getProviderClass")
                getProviderClassMethod.setAccessible(true)
                val factoryProviderClass = getProviderClassMethod.invoke(clazzProvider) as Class<*>
                val clazzWebViewDelegate = Class.forName("android.webkit.WebViewDelegate")
                val delegateConstructor = factoryProviderClass.getConstructor(clazzWebViewDelegate)
                if (delegateConstructor != null) {
                    delegateConstructor.setAccessible(true)
                    val constructor = clazzWebViewDelegate.getDeclaredConstructor()
                    constructor.setAccessible(true)
                    sProviderInstanceField.set(
                        "sProviderInstance",
                        delegateConstructor.newInstance(constructor.newInstance())
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        initWebViewSetting()
        loadWebUrl()
        // Asset pages count as loaded even offline; otherwise the network state alone decides the
        // result, whatever loadWebUrl did.
        if (isLocalAssetUrl(url) || NetworkUtils.isConnected()) {
            showSuccess()
        } else {
            showNetError()
            unregisterWebView()
        }
    }

    override fun onBackEvent() {
        // Walks back through page history first and closes the screen only when there is none.
        if (binding.activityHtmlWebView.canGoBack()) {
            binding.activityHtmlWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        //释放 WebView
        try {
            // The release is wrapped again so a teardown error cannot stop super.onDestroy from
            // running.
            unregisterWebView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The base handler always runs first, but its result is returned only when the WebView
        // cannot go back.
        val isKeyDown = super.onKeyDown(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.activityHtmlWebView.canGoBack()) {
            binding.activityHtmlWebView.goBack()
            return true
        }
        return isKeyDown
    }

    override fun onPause() {
        super.onPause()
        try {
            // Forwards pause to the WebView, which pauses its own processing while the activity is
            // hidden.
            binding.activityHtmlWebView.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            binding.activityHtmlWebView.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isFirstResume) {
            isFirstResume = false
        } else {
            // Calls the page's global onActivityResume function, so the page must define it to
            // react to the screen coming back.
            binding.activityHtmlWebView.loadUrl("javascript:onActivityResume();")
        }
    }
}
