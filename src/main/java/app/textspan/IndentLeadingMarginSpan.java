/*
 * Leading margin span that indents text by a width chosen from its level and draws nothing in the
 * margin. getLeadingMargin gives the same width for first and later lines: 48 for level 0, and 24
 * for level 1 or any other level.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public final class IndentLeadingMarginSpan implements LeadingMarginSpan {

    public final int level;

    public IndentLeadingMarginSpan(int level) {
        this.level = level;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // 24 is the starting value, so levels outside 0 and 1, negative ones included, indent like
        // level 1.
        int margin = 24;
        switch (level) {
            case 0:
                margin = 48;
                break;

            case 1:
                margin = 24;
                break;
        }
        return margin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Do Nothing
    }
}
