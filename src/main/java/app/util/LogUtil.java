package app.util;

import android.util.Log;

/**
 * Log helpers of the earbuds' OTA/record SDK. The int argument that some calls pass is the SDK's own
 * log flag; it is written in front of the message.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, int flag) {
        Log.i(tag, "[" + flag + "] " + msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, int flag) {
        Log.i(tag, "[" + flag + "] " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, int flag) {
        Log.e(tag, "[" + flag + "] " + msg);
    }

    public static void error(String tag, String msg, int flag) {
        Log.e(tag, "[" + flag + "] " + msg);
    }

    public static void f(String tag, String msg, int flag) {
        Log.i(tag, "[" + flag + "] " + msg);
    }

    /** Hex digits of the bytes, two a byte, upper case; separated by spaces when spaced is true. */
    public static String toHexString(byte[] data, boolean spaced) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (spaced && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] data, boolean spaced) {
        return toHexString(data, spaced);
    }

    public static String bytesToHex(byte[] data, boolean spaced) {
        return toHexString(data, spaced);
    }
}
