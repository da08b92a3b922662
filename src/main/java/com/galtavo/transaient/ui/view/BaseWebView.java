/*
 * A WebView that records whether the user has touched it since the last real page load. Every load
 * entry point first calls the platform method and then onUrlLoaded, which clears the flag. Only
 * ACTION_DOWN in onTouchEvent sets the flag again. Any client that is installed is wrapped so that
 * URL handling passes through UrlOverrideWebViewClient with this view.
 */
package com.galtavo.transaient.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.utils.AppUtils2;

import app.web.UrlOverrideWebViewClient;

import java.util.Map;

public class BaseWebView extends WebView {
    public boolean userTouched;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseWebView(
            Context context,
            AttributeSet attributeSet,
            int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The app locale is applied again after the WebView is constructed.
        AppUtils2.INSTANCE.syncLocale(context);
    }

    public final void onUrlLoaded(String url) {
        // A null or empty URL also resets the flag. Only a "javascript:" URL keeps it, so running
        // a script through loadUrl does not count as navigation and does not erase a recorded
        // touch.
        boolean resetsTouch = TextUtils.isEmpty(url) || !url.startsWith("javascript:");
        if (resetsTouch) {
            userTouched = false;
        }
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // loadData takes no URL argument, so the check uses whatever getUrl reports once the call
        // returns.
        onUrlLoaded(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(
            String baseUrl,
            String data,
            String mimeType,
            String encoding,
            String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        onUrlLoaded(getUrl());
    }

    @Override
    public final void loadUrl(String url) {
        super.loadUrl(url);
        onUrlLoaded(url);
    }

    @Override
    public final void loadUrl(
            String url,
            Map additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        onUrlLoaded(url);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN. Moves and lifts never set the flag, so only a fresh press
        // marks the view as touched.
        if (event.getAction() == 0) {
            userTouched = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void postUrl(
            String url,
            byte[] postData) {
        super.postUrl(url, postData);
        onUrlLoaded(url);
    }

    @Override
    public final void reload() {
        super.reload();
        onUrlLoaded(getUrl());
    }

    @Override
    public void setWebViewClient(WebViewClient webView) {
        // Each client passed in is wrapped, null included, and the wrapper also receives this
        // view.
        super.setWebViewClient(new UrlOverrideWebViewClient(this, webView));
    }
}
