package com.zenderex.therouter.router.interceptor

import com.zenderex.therouter.router.RouteItem

/** The hook that every navigation passes before its activity opens. */
interface RouterInterceptor {
    fun process(routeItem: RouteItem, callback: InterceptorCallback)
}

/** An interceptor calls one of these: go on with the (perhaps changed) route, or stop. */
interface InterceptorCallback {
    fun onContinue(routeItem: RouteItem)

    fun onInterrupt(e: Throwable)
}
