/*
 * Replacement span that paints a solid colour box behind its text, as wide as the measured text
 * and as tall as the font's ascent to descent, then draws the text over it.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class BackgroundSpan extends ReplacementSpan {
    public final int color;

    public BackgroundSpan(int color) {
        this.color = color;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so a baseline of 40 with ascent -30 and descent 8 gives a box from
        // 10 to 48.
        float baseline = y;
        float rectTop = fontMetrics.ascent + baseline;
        float rectBottom = fontMetrics.descent + baseline;
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(x, rectTop, paint.measureText(text, start, end) + x, rectBottom), paint);
        // Colour and style are restored before the text is drawn, so the text uses the caller's
        // paint rather than the fill colour.
        paint.setColor(color);
        paint.setStyle(style);
        canvas.drawText(text, start, end, x, baseline, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The measured width is truncated, so 52.7 becomes 52. fontMetricsInt is left unchanged,
        // so the line height stays as it was.
        return (int) paint.measureText(text, start, end);
    }
}
