package app.locale

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.utils.AppUtils2

/**
 * Brings each new activity's resources to the app's chosen locale, as App registers it once for
 * the whole process.
 */
internal class LocaleLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppUtils2.syncLocale(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
