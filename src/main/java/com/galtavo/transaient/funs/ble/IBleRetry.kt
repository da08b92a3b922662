/*
 * Minimal retry-loop contract; startRetry defaults to isNextRetry false and a 10000 ms delay.
 */
package com.galtavo.transaient.funs.ble

interface IBleRetry {
    fun startRetry(isNextRetry: Boolean = false, delay: Long = 10000)
    fun stopRetry()
    fun reset()
}
