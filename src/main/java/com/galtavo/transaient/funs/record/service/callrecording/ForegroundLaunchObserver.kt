/*
 * Watches activity callbacks to spot a return from background, then asks the session manager to
 * launch its pending UI. The background flag is a Ref.BooleanRef passed in by the creator, so that
 * caller shares its state with this observer.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import kotlin.jvm.internal.Ref

/**
 * 在用户“回到前台”后，尝试启动待展示的界面。
 */
internal class ForegroundLaunchObserver(private val wasInBackground: Ref.BooleanRef) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) {
        // Only the first start after a real background stop fires the launch. Clearing the flag
        // first keeps later starts from firing it again.
        if (wasInBackground.element) {
            wasInBackground.element = false
            CallRecordingSessionManager.tryLaunchPendingUiOnForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) {
        // A stop while the app is still in the foreground leaves the flag alone, so only leaving
        // the foreground sets it.
        if (!AppUtils.isAppForeground()) {
            wasInBackground.element = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
