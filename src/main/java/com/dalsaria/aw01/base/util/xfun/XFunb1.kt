/*
 * Supplier-style callback that takes no arguments and returns a nullable Param1.
 */
package com.dalsaria.aw01.base.util.xfun

interface XFunb1<Param1> {
    fun call(): Param1?
}
