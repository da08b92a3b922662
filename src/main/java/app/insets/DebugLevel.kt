/*
 * Debug log level, priority 3 tagged "D", between verbose and info.
 */
package app.insets

import com.galtavo.transaient.ext.LogLevel

object DebugLevel : LogLevel(3, "D")
