package com.zenderex.therouter.router.interceptor

import androidx.fragment.app.Fragment
import com.zenderex.therouter.router.Navigator

/** What becomes of a navigation that creates a fragment. */
open class NavigationFragmentCallback {
    open fun onArrival(navigator: Navigator, fragment: Fragment?) {}

    open fun onLost(navigator: Navigator) {}

    open fun onInterrupt(navigator: Navigator, throwable: Throwable) {}
}
