/*
 * Keeps only the digit characters from each inserted range source[i, i2) and returns them only
 * when something was dropped. Otherwise it returns null, so the edit is accepted unchanged.
 * Example: pasting "12a3" yields "123".
 */
package app.ui.login;

import android.text.InputFilter;
import android.text.Spanned;

import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment;

public final class DigitsOnlyFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int i, int i2, Spanned dest, int i3, int i4) {
        int flag = PhoneFragment.DEFAULT_VALUE;
        StringBuilder sb = new StringBuilder();
        for (int i5 = i; i5 < i2; i5++) {
            char charAt = source.charAt(i5);
            if (Character.isDigit(charAt)) {
                sb.append(charAt);
            }
        }
        if (sb.length() != i2 - i) {
            return sb.toString();
        }
        return null;
    }
}
