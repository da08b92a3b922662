/*
 * Warn log level, priority 5 tagged "W", between info and error.
 */
package app.insets

import com.galtavo.transaient.ext.LogLevel

object WarnLevel : LogLevel(5, "W")
