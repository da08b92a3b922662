package app.instance

import android.util.Log

/**
 * The app's log: each level goes to android.util.Log under the caller's tag. Verbose and trace lines
 * are written only while [isDebug] is set.
 */
class AppLog private constructor() {
    companion object : Logger {
        private const val DEFAULT_TAG = "AppLog"

        @JvmStatic
        @Volatile
        var isDebug: Boolean = false

        @JvmField
        val logger: Logger = this

        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun w(tag: String, msg: String) {
            Log.w(tag, msg)
        }

        fun w(msg: String) = w(DEFAULT_TAG, msg)

        override fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        @JvmStatic
        override fun log(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        fun debug(tag: String, msg: String) = d(tag, msg)

        fun info(tag: String, msg: String) = i(tag, msg)

        fun warn(tag: String, msg: String) = w(tag, msg)

        fun error(tag: String, msg: String) = e(tag, msg)

        /** Always written, whatever [isDebug] says. */
        fun c(tag: String, msg: String) = i(tag, msg)

        fun logVerbose(tag: String, msg: String) {
            if (isDebug) Log.v(tag, msg)
        }

        fun trace(tag: String, msg: String) {
            if (isDebug) Log.v(tag, msg)
        }
    }
}
