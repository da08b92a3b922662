package devlog

import app.instance.AppLog

/**
 * The day log that session steps write to (no file of the project holds it; written from its
 * callers): one line per step, tagged with its module and step number.
 */
object ChatCancelFlag {
    fun writeDayLog(module: String, step: String, message: String) {
        AppLog.info("DayLog-$module", "[$step] $message")
    }
}
