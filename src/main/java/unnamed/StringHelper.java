/*
 * Static helpers that join strings, ints, longs, chars and classes into new Strings or
 * StringBuilders, or into a caller's builder. It also holds a few checks: a required Boolean
 * lookup, a final-status test on small integer codes, indexing from the end of a list, a null
 * assertion and an error log call.
 */
package unnamed;

import com.galtavo.transaient.ext.Log;

import java.util.ArrayList;

import flags.BooleanSource;

public abstract class StringHelper {
    /**
     * Writes into the caller's builder and returns nothing; appendQuad(sb, 3, "a", 4, "b") appends
     * 3a4b.
     */
    public static void appendQuad(StringBuilder builder, int value1, String suffix1, int value2, String suffix2) {
        builder.append(value1);
        builder.append(suffix1);
        builder.append(value2);
        builder.append(suffix2);
    }

    /** Verify Boolean result is present; throw with message if absent. */
    public static boolean requireBoolean(BooleanSource source, int key, String message) {
        Boolean result = source.getBoolean(key);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, message);
        return result;
    }
    public static String joinPair(String prefix, String suffix) {
        // String + turns a null part into the text null. The helpers built on new
        // StringBuilder(String) throw NullPointerException on a null first argument instead.
        return prefix + suffix;
    }

    public static String joinTripleBuilder(String part1, String part2, String part3) {
        return new StringBuilder(part1).append(part2).append(part3).toString();
    }

    public static boolean isFinalCode(int statusCode) {
        // Codes 1 to 3 are not final, and 4 and 5 are. Any other value, 0 included, reaches throw
        // null and raises NullPointerException.
        if (statusCode == 1 || statusCode == 2 || statusCode == 3) {
            return false;
        }
        if (statusCode == 4) {
            return true;
        }
        if (statusCode != 5) {
            throw null;
        }
        return true;
    }

    public static Object getFromEnd(ArrayList items, int indexFromEnd) {
        // indexFromEnd 1 gives the last element; 0, a negative value or one above size throws
        // IndexOutOfBoundsException.
        return items.get(items.size() - indexFromEnd);
    }

    public static String concatIntString(int number, String text) {
        // The int is written in decimal before the text, so 5 and px give 5px.
        return number + text;
    }

    public static String concatStringInt(String text, int number) {
        return new StringBuilder(text).append(number).toString();
    }

    public static String concatStringIntString(String text, int number, String suffix) {
        return new StringBuilder(text).append(number).append(suffix).toString();
    }

    public static String concatMixed4(String part1, int part2, String part3, int part4) {
        return new StringBuilder(part1).append(part2).append(part3).append(part4).toString();
    }

    public static String concatLong(String text, long number) {
        return new StringBuilder(text).append(number).toString();
    }

    /**
     * The class is appended through its toString, so String.class yields class java.lang.String
     * and a null class gives the text null.
     */
    public static String concatClass(String text, Class clazz) {
        return new StringBuilder(text).append(clazz).toString();
    }

    public static String appendString(String base, String extra) {
        return new StringBuilder(base).append(extra).toString();
    }
    public static String joinTripleStr(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinQuad(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String joinQuint(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }
    /**
     * These append helpers add to the caller's builder and return its whole content, including
     * anything it held before.
     */
    public static String appendIntChar(StringBuilder builder, int number, char ch) {
        builder.append(number);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendStringChar(StringBuilder builder, String text, char ch) {
        builder.append(text);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String part1, String part2) {
        builder.append(part1);
        builder.append(part2);
        return builder.toString();
    }
    /**
     * The newBuilder helpers return the builder itself so callers can keep appending.
     */
    public static StringBuilder newBuilderIntString(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilderIntStringPair(String s1, int n2, String s3, int n4, String s5) {
        return new StringBuilder(s1).append(n2).append(s3).append(n4).append(s5);
    }

    public static StringBuilder newBuilderLongString(String prefix, long number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilderPair(String s1, String s2) {
        // Starts from an empty builder, so a null s1 appends null instead of throwing.
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder newBuilderTriple(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }

    public static StringBuilder newBuilderMixed(String s1, String s2, String s3, int n4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(n4).append(s5);
    }

    public static StringBuilder newBuilderQuad(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }
    /** Throws ClassCastException unless the value is null. */
    public static void ensureNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void logError(String prefix, String tag, String message) {
        // The joined prefix and tag are the second argument to Log.e, and message is the first.
        String logMessage = new StringBuilder(prefix).append(tag).toString();
        Log.e(message, logMessage);
    }
}
