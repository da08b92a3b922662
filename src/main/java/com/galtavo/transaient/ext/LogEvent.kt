/*
 * Carries one log call's level, tag, message and optional throwable to outputs.
 */
package com.galtavo.transaient.ext

import androidx.annotation.Keep

@Keep
data class LogEvent(
    val level: LogLevel,
    val tag: String,
    val message: String,
    val throwable: Throwable? = null
)
