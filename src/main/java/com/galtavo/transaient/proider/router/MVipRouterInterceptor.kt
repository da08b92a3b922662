/*
 * Checks routes before navigation and hands each route back to the router chain through the
 * InterceptorCallback. process reads the NavigatorType extra, and only ACTIVITY routes reach the
 * pay-path check in isVipRouter. gotoVip holds the VIP gate. It finds the top Activity, shows a
 * buy-VIP toast, and then takes one of two paths. A pay-path route continues with a
 * loginSuccessReturn flag. Any other route starts ServiceHub.router.startVip, whose boolean result
 * decides whether the route goes on.
 */
package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import android.app.Activity
import android.text.TextUtils
import app.insets.getActivity
import app.insets.showToast
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.router.R
import com.zenderex.atmosphere.router.error.VipErrorException
import com.zenderex.atmosphere.router.error.VipRequiredException
import com.zenderex.atmosphere.router.interceptor.MRouterInterceptor
import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback

class MVipRouterInterceptor : MRouterInterceptor {
    companion object {
        private const val TAG = "MVipRouterInterceptor"
    }

    override fun process(routeItem: RouteItem, callback: InterceptorCallback) {
        val extraData = routeItem.extras
        val navigatorType = extraData.getString("NavigatorType")
        // TextUtils.equals accepts null, so a route with no NavigatorType extra counts as
        // non-ACTIVITY and continues unchanged.
        if (!TextUtils.equals(navigatorType, "ACTIVITY")) {
            callback.onContinue(routeItem)
        } else {
            val vipPaySplit = isVipRouter(routeItem)
            if (vipPaySplit) {
                callback.onContinue(routeItem)
            } else {
                callback.onContinue(routeItem)
            }
        }
    }

    /**
     * This is a plain prefix test, so any path that begins with the pay link also matches,
     * including deeper sub-paths.
     */
    private fun isVipRouter(routeItem: RouteItem): Boolean {
        return routeItem.path.startsWith("transaient://com.dalsaria.earphone/pay")
    }

    /**
     * rightState is passed unchanged to startVip as its right type. Every branch ends the route
     * through the callback, either directly or later through loginCallback.
     */
    private fun gotoVip(routeItem: RouteItem, rightState: String, callback: InterceptorCallback) {

        try {
            val currentActivity = ActivityUtils.getTopActivity()
            val activity: Activity? = currentActivity.getActivity()
            // With no resolvable Activity, the route is interrupted with a ClassCastException
            // holding a localized message, and no toast is shown.
            if (activity == null) {
                callback.onInterrupt(
                    ClassCastException(
                        getStringRes(com.galtavo.string.R.string.context_must_be_activity_4ecb9f)
                    )
                )
                return
            }
            showToast(getStringRes(R.string.router_error_please_buy_vip))
            Log.e(TAG, "VIP拦截器 process: ${1}")
            // Maps startVip's result to the chain: true resumes the original routeItem and false
            // interrupts it with VipRequiredException. msg is only logged.
            val loginCallback: (Boolean, String) -> Unit = { isLogin, msg ->
                Log.e(TAG, "VIP拦截器 process: $isLogin $msg")
                if (isLogin) {
                    callback.onContinue(routeItem)
                } else {
                    callback.onInterrupt(VipRequiredException())
                }
            }
            Log.e(TAG, "VIP拦截器 process: ${2}")
            val vip = isVipRouter(routeItem)
            if (vip) {
                Log.e(TAG, "VIP拦截器 process: ${3}")
                // A pay-path route continues at once with loginSuccessReturn=true in its extras,
                // instead of opening the VIP flow.
                routeItem.extras.putBoolean("loginSuccessReturn", true)
                callback.onContinue(routeItem)
            } else {
                Log.e(TAG, "VIP拦截器 process: ${4}")
                ServiceHub.router.startVip(currentActivity, rightState, callback = loginCallback)
            }
        } catch (throwable: Exception) {
            callback.onInterrupt(
                VipErrorException(
                    getStringRes(com.galtavo.string.R.string.vip_error_and_stop_router),
                    null
                )
            )
        }
    }
}
