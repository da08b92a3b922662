/*
 * Callback that takes two nullable arguments and returns nothing.
 */
package com.dalsaria.aw01.base.util.xfun

interface XFunb2<Param1, Param2> {
    fun call(p1: Param1?, p2: Param2?)
}
