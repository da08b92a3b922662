/*
 * Verbose log level, priority 2 tagged "V", the lowest shown.
 */
package app.insets

import com.galtavo.transaient.ext.LogLevel

object VerboseLevel : LogLevel(2, "V")
