/*
 * Error log level, priority 6 tagged "E", the highest shown.
 */
package app.insets

import com.galtavo.transaient.ext.LogLevel

object ErrorLevel : LogLevel(6, "E")
