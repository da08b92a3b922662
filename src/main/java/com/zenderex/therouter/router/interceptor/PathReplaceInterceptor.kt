package com.zenderex.therouter.router.interceptor

import com.zenderex.therouter.router.Navigator

/** Rewrites a link before its route is looked up. */
abstract class PathReplaceInterceptor {
    abstract fun replace(path: String?, navigator: Navigator): String?
}
