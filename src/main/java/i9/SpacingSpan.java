package i9;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/** Gives the line it covers a fixed height (a spacer line below a block). */
public final class SpacingSpan implements LineHeightSpan {
    public final int height;
    public final int kind;

    public SpacingSpan(int height, int kind) {
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int grow = height - (fm.descent - fm.ascent);
        if (grow > 0) {
            fm.descent += grow;
            fm.bottom = fm.descent;
        }
    }
}
