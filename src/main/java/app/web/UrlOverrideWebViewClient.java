/*
 * Wraps an optional WebViewClient to decide URL navigation for a BaseWebView. Both overrides first
 * let the delegate claim the URL. If it does not, and the view's userTouched flag is set, the URL
 * is loaded into the same view and reported as handled. Views that have not been touched fall back
 * to the base WebViewClient behavior.
 */
package app.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtavo.transaient.ui.view.BaseWebView;

public final class UrlOverrideWebViewClient extends WebViewClient {
    public final WebViewClient delegate;
    public final BaseWebView webView;

    public UrlOverrideWebViewClient(BaseWebView baseWebView, WebViewClient webViewClient) {
        this.webView = baseWebView;
        this.delegate = webViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView view, @NonNull String request) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        BaseWebView baseWebView = this.webView;

        if (!baseWebView.userTouched) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Returning true after loadUrl tells WebView the host has handled the navigation, so the
        // page is not loaded a second time.
        baseWebView.loadUrl(request);
        return true;

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(webView, request)) {
            return true;
        }
        BaseWebView baseWebView = this.webView;

        if (!baseWebView.userTouched) {
            return super.shouldOverrideUrlLoading(webView, request);
        }
        // Same path as the String overload, except the URL string is taken from the request.
        baseWebView.loadUrl(request.getUrl().toString());
        return true;
    }
}
