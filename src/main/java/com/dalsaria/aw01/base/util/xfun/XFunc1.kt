/*
 * Fun interface that consumes one nullable value; @UnsafeVariance lets the covariant type appear
 * as a parameter.
 */
package com.dalsaria.aw01.base.util.xfun

fun interface XFunc1<out Param1> {
    fun call(p: @UnsafeVariance Param1?)
}
