/*
 * WebViewClient for HtmlActivity's WebView that ties page events to the activity. Each loaded
 * resource runs a script that sends the document's HTML to window.java_obj.getSource. A finished
 * page gets focus, and a main-frame error reports the load error and unregisters the WebView.
 * Followed links load in the same view.
 */
package headset.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtavo.transaient.ui.html.HtmlActivity;

import app.lifecycle.LifecycleScopes;
import org.jetbrains.annotations.NotNull;

public final class HtmlWebViewClient extends WebViewClient {
    // Hands the page's HTML to the JavaScript bridge
    @Override
    public void onLoadResource(@NotNull WebView view, @NotNull String url) {
        super.onLoadResource(view, url);
        view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    @Override
    public void onPageFinished(@NotNull WebView view, @NotNull String url) {
        super.onPageFinished(view, url);
        this.activity.getBinding().activityHtmlWebView.requestFocus();
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The error handling runs only for the main frame and while the WebView is still attached to a parent.
        if (request.isForMainFrame() && this.activity.getBinding().activityHtmlWebView.getParent() != null) {
            LifecycleScopes.onLoadError(this.activity);
            activity.unregisterWebView();
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any SSL error, so such pages are not shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull String url) {
        view.loadUrl(url);
        // Returning true tells the WebView this client handled the URL, so only the loadUrl call
        // above loads it.
        return true;
    }

    public HtmlWebViewClient(HtmlActivity activity1) {
        super();
        this.activity = activity1;
    }

    @NotNull
    public final HtmlActivity activity;
}
