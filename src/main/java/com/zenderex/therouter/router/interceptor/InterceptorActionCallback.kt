package com.zenderex.therouter.router.interceptor

import com.zenderex.therouter.router.action.interceptor.ActionInterceptor

/** An action interceptor calls one of these when it has done its work, or cannot. */
interface InterceptorActionCallback {
    fun onContinue(interceptor: ActionInterceptor)

    fun onInterrupt(e: Throwable)
}
