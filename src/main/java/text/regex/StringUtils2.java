package text.regex;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Static string helpers for Java and Kotlin callers, handing on to kotlin.text. The five-argument
 * indexOf forms take a default-mask last, as Kotlin's synthetic defaults do: bit 2 (value 2) set
 * means "search from 0", bit 3 (value 4) set means "case-sensitive".
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Null counts as blank. */
    public static boolean isBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** Same text, letter case aside (UUIDs and MAC addresses come in either case). */
    public static boolean isSameText(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static boolean textEquals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static int indexOf(int startIndex, CharSequence text, String other, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static int indexOf(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, ch, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /** The part after the last delimiter, or missing when there is none. */
    public static String substringAfterLast(char delimiter, String text, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static String substringBeforeLast(String text, String delimiter, String missing) {
        return StringsKt.substringBeforeLast(text, delimiter, missing);
    }

    public static String removeSuffix(String suffix, String text) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String repeat(int count, String text) {
        return StringsKt.repeat(text, count);
    }

    public static String padEnd(String text, int length) {
        return StringsKt.padEnd(text, length, ' ');
    }

    public static List<String> lines(CharSequence text) {
        return StringsKt.lines(text);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Swaps the host prefix from for to at the start of url; any other url is returned as it is. */
    public static String replaceDomain(String url, String from, String to) {
        if (url == null || from == null || from.isEmpty() || to == null || !url.startsWith(from)) {
            return url;
        }
        return to + url.substring(from.length());
    }
}
