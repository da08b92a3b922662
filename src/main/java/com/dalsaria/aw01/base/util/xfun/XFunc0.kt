/*
 * Callback with no arguments and no result; it is not a fun interface, so Kotlin callers implement
 * it with an object expression.
 */
package com.dalsaria.aw01.base.util.xfun

interface XFunc0 {
    fun call()
}
