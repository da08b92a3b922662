package com.zenderex.therouter.router.action.interceptor

import android.content.Context
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.interceptor.InterceptorActionCallback

/** Does the work of an action link; calls onContinue or onInterrupt when done. */
abstract class ActionInterceptor {
    abstract fun handle(context: Context, navigator: Navigator, interceptor: InterceptorActionCallback)
}
