/*
 * Decides whether a navigation may proceed, based on network connectivity. Routes whose path
 * starts with one of a fixed list of prefixes, or whose extras carry "no_network" equal to "1",
 * pass straight through. Every other route is interrupted with NetRouterException when
 * NetworkUtils reports no connection, and continues otherwise. Unlike the other interceptors here,
 * it does not look at NavigatorType, so it applies to every kind of route.
 */
package com.galtavo.transaient.proider.router

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.zenderex.atmosphere.router.error.NetRouterException
import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback

/**
 * 错误的路由拦截器。
 */
class MErrorRouterinterceptor : com.zenderex.atmosphere.router.interceptor.MRouterInterceptor {
    /**
     * Returns true for routes that may open without a network. Each prefix test is a
     * case-sensitive startsWith, so it also matches longer paths: for example, ".../main_settings"
     * is exempt through the ".../main" prefix, and ".../testing" through ".../test".
     */
    private fun shouldSkipNetworkCheck(routeItem: RouteItem): Boolean {
        val path = routeItem.path
        // The when takes the first true branch, and every branch except else yields true, so the
        // order of the prefixes does not change the result. A missing or null "no_network" extra
        // never equals "1", so such a route falls through to false.
        return when {
            // 笔记详情页面
            path.startsWith("transaient://com.dalsaria.earphone/note_details", false) -> true
            // 联系我们页面
            path.startsWith("transaient://com.dalsaria.earphone/contact_us", false) -> true
            // 语音转写相关页面
            path.startsWith("transaient://com.dalsaria.earphone/voice_transcription", false) -> true
            // 面对面翻译相关页面
            path.startsWith("transaient://com.dalsaria.earphone/language_voice", false) -> true
            // 测试页面
            path.startsWith("transaient://com.dalsaria.earphone/test", false) -> true
            // 设备列表页面
            path.startsWith("transaient://com.dalsaria.earphone/device_list", false) -> true
            // 耳机设置相关页面
            path.startsWith("transaient://com.dalsaria.earphone/headset_set", false) -> true
            // 自定义壁纸页面
            path.startsWith("transaient://com.dalsaria.earphone/customizable_wallpapers", false) -> true
            // 耳机功能管理
            path.startsWith("transaient://com.dalsaria.earphone/function_management", false) -> true
            // sidebyside 页面
            path.startsWith("transaient://com.dalsaria.earphone/sidebyside", false) -> true
            // 音效页面
            path.startsWith("transaient://com.dalsaria.earphone/headset_soundEffect", false) -> true
            // 触控
            path.startsWith("transaient://com.dalsaria.earphone/touch_control", false) -> true
            // 关于页面
            path.startsWith("transaient://com.dalsaria.earphone/about", false) -> true
            // 设备管理页面
            path.startsWith("transaient://com.dalsaria.earphone/devices_manager", false) -> true
            // 查找耳机
            path.startsWith("transaient://com.dalsaria.earphone/find_headphones", false) -> true
            // 首页
            path.startsWith("transaient://com.dalsaria.earphone/main", false) -> true
            // 登录页面
            path.startsWith("transaient://com.dalsaria.earphone/login", false) -> true
            // 设备管理相关页面
            path.startsWith("transaient://com.dalsaria.earphone/equipment_management", false) -> true
            // 离线管理
            path.startsWith("transaient://com.dalsaria.earphone/offline_manager", false) -> true
            // 无网络标识
            routeItem.extras.containsKey("no_network") && TextUtils.equals(
                routeItem.extras.getString("no_network"), "1"
            ) -> true

            // 无网络标识
            TextUtils.equals(routeItem.extras.getString("no_network"), "1") -> true
            else -> false
        }
    }

    /**
     * 拦截路由，只能校验必须有网的页面
     */

    override fun process(
        routeItem: RouteItem,
        callback: InterceptorCallback,
    ) {
        // 检查是否需要网络检查的路由
        if (shouldSkipNetworkCheck(routeItem)) {
            // Exempt routes continue without any connectivity query, so they can open while
            // offline.
            callback.onContinue(routeItem)
            return
        }

        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            // The route needs a network and none is connected, so navigation stops with
            // NetRouterException, which is built without a message.
            callback.onInterrupt(NetRouterException())
        } else {
            callback.onContinue(routeItem)
        }
    }

}
