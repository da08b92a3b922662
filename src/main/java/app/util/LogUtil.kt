package app.util

import android.util.Log

/**
 * The log of the earbuds' OTA and record SDK. Every message goes to logcat; the Int some callers
 * pass is the SDK's own level mask and only picks nothing more here.
 */
object LogUtil {

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun d(tag: String?, msg: String?, level: Int) = d(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?, level: Int) = d(tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?, level: Int) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?, tr: Throwable?) {
        Log.d(tag, msg ?: "", tr)
    }

    @JvmStatic
    fun logI(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) = logI(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?, level: Int) = logI(tag, msg)

    @JvmStatic
    fun f(tag: String?, msg: String?, level: Int) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, level: Int) = e(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tag, msg ?: "", tr)
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, level: Int) = e(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?, tr: Throwable?) = e(tag, msg, tr)

    /**
     * Hex text of the bytes, two upper-case digits each; with separated the bytes are parted by a
     * space.
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray?, separated: Boolean): String {
        if (bytes == null) return ""
        return bytes.joinToString(if (separated) " " else "") { String.format("%02X", it.toInt() and 0xFF) }
    }

    @JvmStatic
    fun bytesToString(bytes: ByteArray?, separated: Boolean): String = bytesToHex(bytes, separated)

    @JvmStatic
    fun toHexString(bytes: ByteArray?, separated: Boolean): String = bytesToHex(bytes, separated)
}
