package com.galtavo.transaient.proider.net;

import com.galtavo.transaient.ext.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small helpers the generated hashCode/toString methods, the request builders and the log lines
 * share: hash steps, JSON request bodies, prefixed messages.
 */
public final class HashCombiner {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private HashCombiner() {
    }

    /** One hash step: (acc + hash(value)) * multiplier. */
    public static int combine(boolean value, int acc, int multiplier) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    /** One hash step for an object field: a null value hashes to 0. */
    public static int combine(Object value, int acc, int multiplier) {
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int combine(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    public static int combineBoolean(boolean value, int acc, int multiplier) {
        return combine(value, acc, multiplier);
    }

    public static int hashBoolean(boolean value, int acc, int multiplier) {
        return combine(value, acc, multiplier);
    }

    /** (from - to) * fraction + base: the point at fraction of the way, measured from base. */
    public static float combine(float from, float to, float fraction, float base) {
        return (from - to) * fraction + base;
    }

    public static float scaleAround(float focus, float offset, float fraction, float base) {
        return combine(focus, offset, fraction, base);
    }

    /** The JSON text of json (its toString) as a request body; message names the conversion. */
    public static RequestBody createJsonBody(Object json, String message) {
        return RequestBody.create(JSON, String.valueOf(json));
    }

    public static RequestBody jsonRequestBody(Object json, String message) {
        return createJsonBody(json, message);
    }

    public static RequestBody toRequestBody(Object json, String message) {
        return createJsonBody(json, message);
    }

    /** prefix followed by value. */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }

    public static String describe(Object value, String prefix) {
        return concat(value, prefix);
    }

    public static String withPrefix(Object value, String prefix) {
        return concat(value, prefix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String appendAndFinish(StringBuilder sb, Object value, char end) {
        return appendAndBuild(sb, value, end);
    }

    public static String appendLongAndClose(StringBuilder sb, long value, char end) {
        return appendAndBuild(sb, value, end);
    }

    /** Logs prefix + message as a warning under tag. */
    public static void log(String prefix, Object message, String tag) {
        Log.INSTANCE.w(tag, prefix + message, null);
    }

    public static void logConcat(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logJoined(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logMessage(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logPrefixed(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logWarning(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logWithPrefix(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }

    public static void logWithTag(String prefix, Object message, String tag) {
        log(prefix, message, tag);
    }
}
