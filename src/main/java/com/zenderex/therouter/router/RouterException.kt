package com.zenderex.therouter.router

/** A routing error: an interceptor hands it on to stop a navigation. */
open class RouterException(msg: String) : RuntimeException(msg)
