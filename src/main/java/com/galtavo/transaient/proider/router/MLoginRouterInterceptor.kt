/*
 * Gates Activity routes on the user's login state. process lets non-Activity routes continue. It
 * interrupts every Activity route while ErrorHandlingInterceptor reports that it is handling an
 * error, and it refuses the login route when the user is already logged in. A route whose "login"
 * extra equals "1" while the user is logged out goes to gotoLogin. gotoLogin either lets a login
 * route through with a loginSuccessReturn flag, or starts the login flow and later continues or
 * interrupts the original route according to its result. Each branch ends in onContinue or
 * onInterrupt on the callback it was given.
 */
package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import android.text.TextUtils
import activity.getActivity
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.zenderex.atmosphere.protocol.ILoginAgreement
import com.zenderex.atmosphere.router.error.AlreadyLoggedException
import com.zenderex.atmosphere.router.error.LoginErrorException
import com.zenderex.atmosphere.router.error.LoginRequiredException
import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback

/**
 * 拦截登录页面拦截处理
 */
class MLoginRouterInterceptor : com.zenderex.atmosphere.router.interceptor.MRouterInterceptor {
    /**
     * Called only after process has found that the route needs login and the user is not logged
     * in.
     */
    private fun gotoLogin(
        item: RouteItem,
        callback: InterceptorCallback,
    ) {
        val topActivity = ActivityUtils.getTopActivity()

        Log.e(TAG, "登录拦截器 process: topActivity=$topActivity")

        // A login-agreement screen is already on top, so every activity of another class is
        // finished and this route is interrupted instead of stacking a second login screen.
        if (topActivity is ILoginAgreement) {

            // 如果当前登录已经显示，则不需要重复显示
            ActivityUtils.finishOtherActivities(ActivityUtils.getTopActivity()::class.java)

            callback.onInterrupt(LoginErrorException(getStringRes(R.string.login_page_is_already_open_9495b9)))
            return
        }

        // Any exception from the activity lookup or from starting login becomes a
        // LoginErrorException with a null cause.
        try {
            val currentActivity = ActivityUtils.getTopActivity()

            // When getActivity() yields null for the top activity, the route is interrupted before
            // any login UI is started.
            if (currentActivity.getActivity() == null) {
                callback.onInterrupt(
                    ClassCastException(getStringRes(R.string.context_must_be_activity_4ecb9f)),
                )
                return
            }

            // 如果当前的是登录页面
            if (isLoginRouter(item)) {
                // The target is the login page itself, so it continues directly and the flag tells
                // that page it was opened to return after a successful login.
                item.extras.putBoolean("loginSuccessReturn", true)
                callback.onContinue(item)
            } else {
                // 先跳转登录，根据登录结果决定继续或中断
                ServiceHub.router.startLogin(currentActivity) { success: Boolean, errorMsg: String ->
                    Log.e(TAG, "登录拦截器 process: $success $errorMsg")
                    // The outcome is taken from the result that startLogin passes to its callback:
                    // success resumes the original item, and failure interrupts with
                    // LoginRequiredException.
                    if (success) {
                        callback.onContinue(item)
                    } else {
                        callback.onInterrupt(LoginRequiredException())
                    }
                }
            }
        } catch (e: Exception) {
            callback.onInterrupt(
                LoginErrorException(
                    getStringRes(R.string.login_error_and_stop_router),
                    null,
                ),
            )
        }
    }

    /**
     * Case-sensitive prefix match, so any path that begins with ".../login" counts as the login
     * route.
     */
    private fun isLoginRouter(routeItem: RouteItem): Boolean =
        routeItem.path.startsWith("transaient://com.dalsaria.earphone/login", false)

    override fun process(
        routeItem: RouteItem,
        callback: InterceptorCallback,
    ) {
        val navigatorType = routeItem.extras.getString("NavigatorType")
        if (!TextUtils.equals(navigatorType, "ACTIVITY")) {
            callback.onContinue(routeItem)
            return
        }
        // While this is true, every Activity route is interrupted, whatever its path or login
        // requirement.
        val hasHandling = ErrorHandlingInterceptor.hasHandling()
        Log.i(TAG, "登录拦截器 process: ${routeItem.path}  hasHandling=$hasHandling")
        if (hasHandling) {
            // 处理异常的时候就不要执行了
            callback.onInterrupt(AlreadyLoggedException())
            return
        }

        // The login page is blocked only when the user is already logged in; when logged out, it
        // falls through to the login-extra checks below.
        if (isLoginRouter(routeItem) && ServiceHub.user.isLogin) {
            // 如果当前的是登录页面,并且是当前已经登录，则不需要进入
            callback.onInterrupt(AlreadyLoggedException())
            return
        }

        // 判断当前是否需要登录
        if (routeItem.extras.containsKey("login")) {
            val loginValue = routeItem.extras.getString("login")
            // 需要登录
            val needLogin = TextUtils.equals(loginValue, "1")
            // Worked cases: login="1" and logged out leads to gotoLogin; login="1" and logged in
            // continues; login="0" or any other value continues regardless of state.
            if (!needLogin || ServiceHub.user.isLogin) {
                // 不需要登录或者是已经登录了的情况
                callback.onContinue(routeItem)
            } else {
                // 需要登录但是没有登录，则登录
                gotoLogin(routeItem, callback)
            }
        } else {
            // 未携带 login 参数
            if (TextUtils.equals(routeItem.extras.getString("login"), "1") && !ServiceHub.user.isLogin) {
                gotoLogin(routeItem, callback)
            } else {
                // 不需要登录
                callback.onContinue(routeItem)
            }
        }
    }

    /**
     * TAG labels this interceptor's Log.i and Log.e output.
     */
    companion object {
        private const val TAG = "MLoginRouterInterceptor"
    }
}
