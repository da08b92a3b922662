/*
 * Common base for these router errors, which passes the message on to the router library's
 * exception.
 */
package com.zenderex.atmosphere.router.error

open class RouterException(msg:String) : com.zenderex.therouter.router.RouterException(msg)
