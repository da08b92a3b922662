package app.instance

import com.galtavo.transaient.ext.Log

/**
 * The earbuds' link and audio code logs through AppLog: each call names a tag and a message and
 * goes to Log at the level that the method names.
 */
class AppLog private constructor() {
    companion object {
        /** The logger handed to code that logs message first, tag second. */
        @JvmField
        val logger: Logger = Logger()

        @JvmStatic
        fun info(tag: String, msg: String) = Log.i(tag, msg)

        @JvmStatic
        fun i(tag: String, msg: String) = Log.i(tag, msg)

        @JvmStatic
        fun log(tag: String, msg: String) = Log.i(tag, msg)

        @JvmStatic
        fun debug(tag: String, msg: String) = Log.d(tag, msg)

        @JvmStatic
        fun d(tag: String, msg: String) = Log.d(tag, msg)

        @JvmStatic
        fun c(tag: String, msg: String) = Log.d(tag, msg)

        @JvmStatic
        fun trace(tag: String, msg: String) = Log.v(tag, msg)

        @JvmStatic
        fun warn(tag: String, msg: String) = Log.w(tag, msg)

        @JvmStatic
        fun error(tag: String, msg: String) = Log.e(tag, msg)

        @JvmStatic
        fun e(tag: String, msg: String) = Log.e(tag, msg)

        @JvmStatic
        fun w(tag: String, msg: String) = Log.w(tag, msg)

        @JvmStatic
        fun w(msg: String) = Log.w("AppLog", msg)

        /** Verbose lines of the Bluetooth links; written only while [isDebug] is set. */
        @JvmStatic
        fun logVerbose(tag: String, msg: String) {
            if (isDebug) Log.v(tag, msg)
        }

        @JvmStatic
        @Volatile
        var isDebug: Boolean = false
    }
}

/**
 * AppLog's logger: log takes the message first and the tag second.
 */
class Logger {
    fun log(msg: String, tag: String) = Log.i(tag, msg)

    fun w(tag: String, msg: String) = Log.w(tag, msg)

    fun d(tag: String, msg: String) = Log.d(tag, msg)

    fun i(tag: String, msg: String) = Log.i(tag, msg)
}
