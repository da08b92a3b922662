/*
 * Info log level, priority 4 tagged "I", between debug and warn.
 */
package app.insets

import com.galtavo.transaient.ext.LogLevel

object InfoLevel : LogLevel(4, "I")
