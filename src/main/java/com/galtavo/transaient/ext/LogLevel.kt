/*
 * Base for log levels, pairing an Android priority with a description.
 */
package com.galtavo.transaient.ext

import androidx.annotation.Keep

@Keep
abstract class LogLevel(val androidPriority: Int, val des: String)
