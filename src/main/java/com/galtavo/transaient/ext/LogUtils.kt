/*
 * Offers tagged error, debug and warning methods whose bodies are empty, so every call does
 * nothing.
 */
package com.galtavo.transaient.ext

object LogUtils {
    fun e(tag: String, msg: String) {
    }

    fun e(tag: String, msg: String, e: Throwable) {
    }

    fun d(tag: String, msg: String) {
    }

    fun w(tag: String, msg: String) {
    }
}
