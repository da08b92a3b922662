/*
 * Builds an agreement sentence as a SpannableString in which two phrases, read from string
 * resources, are coloured with colorprimary and made clickable through AgreementClickableSpan
 * types 0 and 1. The phrases are located inside the given text, so text must contain them verbatim
 * to gain any spans.
 */
package app.ui.login;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.galtavo.string.R;

import text.regex.StringUtils2;

import app.reflect.CompatUtils;

import app.insets.ResourceDisplayKt;

public abstract class AgreementSpans {
    public static final SpannableString createAgreementText(Context context, String text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        SpannableString spannableString = new SpannableString(text);
        try {
            String content1 = CompatUtils.getStringRes(R.string.agreement_content_1);
            // Only the first occurrence, searched from index 0, gets spans. If the phrase is
            // absent the index is negative, that phrase is skipped and the rest of the text stays
            // plain.
            int index1 = StringUtils2.indexOf(text, content1, 0, false, 6);
            int color = ResourceDisplayKt.getColor(R.color.colorprimary, context);
            if (index1 >= 0) {
                int length = content1.length() + index1;
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not join the span. Example: a phrase of length 8 found at index 10 spans
                // the range [10, 18).
                spannableString.setSpan(new ForegroundColorSpan(color), index1, length, 33);
                spannableString.setSpan(new AgreementClickableSpan(0), index1, length, 33);
            }
            String content2 = CompatUtils.getStringRes(R.string.agreement_content_2);
            int index2 = StringUtils2.indexOf(text, content2, 0, false, 6);
            if (index2 >= 0) {
                int length2 = content2.length() + index2;
                spannableString.setSpan(new ForegroundColorSpan(color), index2, length2, 33);
                spannableString.setSpan(new AgreementClickableSpan(1), index2, length2, 33);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }
}
