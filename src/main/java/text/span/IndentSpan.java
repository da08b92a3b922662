/*
 * Leading margin span that gives the first line of a paragraph one indent and later lines another;
 * the one-argument constructor uses the same indent for both.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public final class IndentSpan implements LeadingMarginSpan {
    public final int firstIndent;
    public final int restIndent;

    public IndentSpan(int indent) {
        this.firstIndent = indent;
        this.restIndent = indent;
    }

    public IndentSpan(int firstIndent, int restIndent) {
        this.firstIndent = firstIndent;
        this.restIndent = restIndent;
    }

    /**
     * Draws nothing; the span only reserves margin space.
     */
    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        // first is true for the paragraph's first line, so IndentSpan(40, 0) indents only that
        // line, by 40 pixels.
        return first ? this.firstIndent : this.restIndent;
    }
}
