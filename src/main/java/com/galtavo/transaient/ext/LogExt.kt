package com.galtavo.transaient.ext

/**
 * Log shorthands that Java callers reach as LogExtKt: a message alone goes out under Log's default
 * tag.
 */
fun logE(msg: String) = Log.e(msg)

fun logE(tag: String, msg: String) = Log.e(tag, msg)

fun logI(msg: String) = Log.i(msg)

fun logI(tag: String, msg: String) = Log.i(tag, msg)

fun logD(msg: String) = Log.d(msg)
