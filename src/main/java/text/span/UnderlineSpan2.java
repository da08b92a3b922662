/*
 * Replacement span that draws a coloured line along the text's baseline, as wide as the measured
 * text, and then draws the text itself.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class UnderlineSpan2 extends ReplacementSpan {
    public final int color;
    public final float strokeWidth;

    public UnderlineSpan2(int color, float strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(this.color);
        paint.setStrokeWidth(this.strokeWidth);
        float lineEnd = x + paint.measureText(text, start, end);
        // The line sits exactly on the baseline, so descenders cross it.
        float baseline = y;
        canvas.drawLine(x, baseline, lineEnd, baseline, paint);
        // Only the colour is restored before the text is drawn, so the text keeps the caller's
        // colour.
        paint.setColor(color);
        canvas.drawText(text, start, end, x, baseline, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Reports the truncated text width and leaves the font metrics untouched.
        return (int) paint.measureText(text, start, end);
    }
}
