/*
 * Callback that takes a nullable Param2 and returns a non-null Param1, so the result type is the
 * first type parameter.
 */
package com.dalsaria.aw01.base.util.xfun

interface XFunc2<Param1, Param2> {
    fun call(param: Param2?): Param1
}
