package com.zenderex.therouter.router.action

/** Names the action link that the annotated interceptor handles. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActionInterceptor(val actionName: String)
