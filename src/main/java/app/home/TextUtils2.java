/*
 * Trims a string and turns null, empty or all-whitespace input into null; for example, " a " gives
 * "a" and "  " gives null.
 */
package app.home;

import kotlin.text.StringsKt;

public abstract class TextUtils2 {
    public static String trimToNull(String str) {
        String s = null;
        if (str != null) {
            String trim = StringsKt.trim((CharSequence) str).toString();
            if (!(trim == null || trim.length() <= 0)) {
                s = trim;
            }
        }
        return s;
    }
}
