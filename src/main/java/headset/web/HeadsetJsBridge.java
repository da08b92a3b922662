package headset.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;


import com.blankj.utilcode.util.ActivityUtils;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

public final class HeadsetJsBridge {
    /**
     * Reachable from page JavaScript; params is never read. Routes from the current top activity
     * to the main link, then closes that activity.
     */
    @JavascriptInterface
    public void gotoMain(String params) {
        Activity activity = ActivityUtils.getTopActivity();
        RouterInterceptor router = ServiceHub.getRouter();
        LinkBuilder builder = LinkBuilder.builder(activity).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/main")).setRouterGoAfterCallback(activity::finish);
        router.startLauncher(builder);
    }
}
