/*
 * Exposes gotoMain to WebView JavaScript; it ignores its argument and asks the router to open the
 * main link, starting from the topmost activity.
 */
package com.galtavo.transaient.ui.html;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.galtavo.transaient.ServiceHub;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

public class AndroidtoJs {
    @JavascriptInterface
    public void gotoMain(String allData) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // After routing, the callback finishes the activity the route started from.
        ServiceHub.getRouter().startLauncher(LinkBuilder.builder(topActivity).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/main")).setRouterGoAfterCallback(topActivity::finish));
    }
}
