/*
 * Every hook does nothing unless it is overridden. ActionManager calls onFound and then onArrival
 * or onInterrupt, and the result fragment hands each activity result to onActivityForRouter.
 */
package com.zenderex.therouter.router.interceptor

import android.app.Activity
import android.content.Intent
import com.zenderex.therouter.router.Navigator

/** What becomes of a navigation to an activity. */
open class NavigationCallback {
    open fun onFound(navigator: Navigator) {}

    open fun onLost(navigator: Navigator, destinationType: Int) {}

    open fun onArrival(navigator: Navigator) {}

    open fun onActivityCreated(navigator: Navigator, activity: Activity) {}

    open fun onActivityForRouter(navigator: Navigator, requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onInterrupt(navigator: Navigator, throwable: Throwable) {}
}
