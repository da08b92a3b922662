/*
 * Decides where the welcome screen goes next, and only once routerHelper.checkReady accepts the
 * activity. The user is sent to the launcher link only when isFistLauncherDevicesManager is set
 * and the user is logged in. In every other ready case the user goes to main.
 */
package app.binding

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.welcome.WelcomeActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

internal suspend fun welcomeRoute(activity: WelcomeActivity) {
    if (activity.routerHelper.checkReady(activity)) {
        if (ServiceHub.getCacheInterface().isFistLauncherDevicesManager) {
            if (!ServiceHub.getUser().isLogin) {
                WelcomeActivity.jumpToMain(activity)
            } else {
                // The jump config carries the parameter from=TUTORIAL, and a WelcomeCallback is
                // attached as the after-route callback.
                ServiceHub.getRouter().startLauncher(
                    LinkBuilder.builder(activity)
                        .setRouterGoAfterCallback(WelcomeCallback(activity, 1))
                        .setJumpConfig(JumpConfig("transaient://earphone.example/devices_manager").apply { addParameter("from", "TUTORIAL") })
                )
            }
        } else {
            WelcomeActivity.jumpToMain(activity)
        }
    }
}
