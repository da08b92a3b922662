/*
 * Fun interface mapping one Param1 value to a Result, so a Kotlin lambda can implement it.
 */
package com.dalsaria.aw01.base.util.xfun

fun interface Func1R<Param1, Result> {
    fun call(param: Param1): Result
}
