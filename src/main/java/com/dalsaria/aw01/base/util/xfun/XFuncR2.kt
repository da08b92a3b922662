/*
 * Callback that maps a nullable Param1 to a nullable Param2.
 */
package com.dalsaria.aw01.base.util.xfun

interface XFuncR2<Param1, Param2> {
    fun call(param: Param1?): Param2?
}
