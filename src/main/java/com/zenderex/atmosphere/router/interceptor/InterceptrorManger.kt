/*
 * Runs the app's own route interceptors as one chain behind the router library's single
 * interceptor hook. init stores the interceptors and registers that hook. For each route,
 * extracted copies the list, and doInterceptor pops interceptors off the end of the copy. Control
 * passes from one interceptor to the next through its callback. The chain ends in onContinue once
 * the copy is empty, or in onInterrupt as soon as one interceptor stops it.
 */
package com.zenderex.atmosphere.router.interceptor

import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback
import com.zenderex.therouter.router.interceptor.RouterInterceptor
import com.zenderex.therouter.router.setRouterInterceptor

/**
 * 管理Mrouter的一些扩展方法
 */
object InterceptrorManger {

    /**
     * The shared registration list, which init replaces. Chains only consume copies of it, so
     * routing never shrinks this list.
     */
    private val mMRouterInterceptor = ArrayList<MRouterInterceptor>()
    @Synchronized
    private fun extracted(item: RouteItem, callback: InterceptorCallback) {
        // 复制一份拦截器列表，链式处理时只消费副本
        val cloneList = ArrayList<MRouterInterceptor>()
        cloneList.addAll(mMRouterInterceptor)
        doInterceptor(cloneList, item, callback)
    }

    /**
     * 进行拦截栈式调用
     */
    private fun doInterceptor(
        mRouterInterceptors: ArrayList<MRouterInterceptor>,
        item: RouteItem,
        mycallback: InterceptorCallback
    ) {

        // An empty list, including the case where no interceptors are registered, continues with
        // the route item as the interceptors last changed it.
        if (mRouterInterceptors.size == 0) {
            // 链式处理完毕往外通知调用完毕
            mycallback.onContinue(item)
        } else {
            // 取出最后一个拦截器
            val last = mRouterInterceptors.removeLast()
            // Interceptors run last-to-first: after init(a, b, c), c runs, then b, then a, then
            // onContinue. An interceptor that never calls back leaves the chain waiting forever.
            try {
                last.process(item, object : InterceptorCallback {
                    override fun onContinue(routeItem: RouteItem) {
                        // 上一个拦截器通过,其中routeItem可能改变过
                        doInterceptor(mRouterInterceptors, routeItem, mycallback)
                    }

                    override fun onInterrupt(e: Throwable) {
                        // 回调中断
                        mycallback.onInterrupt(e)
                    }
                })
            } catch (e: Exception) {
                // 触发类异常也当做中断
                mycallback.onInterrupt(e)
            }
        }
    }

    /**
     * Calling init again replaces the earlier interceptors. The hook reads the list at each
     * routing, so the new set applies to later navigations.
     */
    fun init(vararg list: MRouterInterceptor) {
        mMRouterInterceptor.clear()
        list.forEach {
            mMRouterInterceptor.add(it)
        }
        setRouterInterceptor(object : RouterInterceptor {
            override fun process(routeItem: RouteItem, callback: InterceptorCallback) {
                extracted(routeItem, callback)
            }
        })
    }
}
