package com.zenderex.atmosphere.router.interceptor

import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback

/**
 * 路由拦截组件
 */
interface MRouterInterceptor {

    /**
     * 拦截组件的触发逻辑，其中无论成功还是失败，都必须回调callback的接口
     */
    fun process(routeItem: RouteItem, callback: InterceptorCallback)

}
