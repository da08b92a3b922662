/*
 * Returns every path unchanged, ignoring the navigator, so each route keeps the target it was
 * given.
 */
package com.galtavo.transaient.proider.router

import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.interceptor.PathReplaceInterceptor

/**
 * 提供请求的路由
 */
class MPathReplaceInterceptor : PathReplaceInterceptor() {
    override fun replace(
        path: String?,
        navigator: Navigator,
    ): String? {
        // 无论什么都不处理，只提供路由
        return path
    }
}
