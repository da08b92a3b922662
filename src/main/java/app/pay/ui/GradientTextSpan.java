/*
 * Draws its span of text with a linear gradient from startColor to endColor, either across the
 * measured text width or down one line height. getSize must run before draw, because it stores the
 * width the horizontal gradient spans, and it copies the paint's own font metrics so the line
 * height stays as it was.
 */
package app.pay.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.galtavo.transaient.ext.Log;

public final class GradientTextSpan extends ReplacementSpan {
    public int textWidth;
    public int startColor;
    public int endColor;
    public boolean horizontal;

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        LinearGradient shader = null;
        if (horizontal) {
            // A run 100 px wide drawn at x 20 gets a gradient from 20 to 120, repeating past those
            // ends.
            shader = new LinearGradient(x, 0, x + textWidth, 0, startColor, endColor, Shader.TileMode.REPEAT);
        } else {
            // The vertical gradient starts at y 0 rather than at top and spans descent minus
            // ascent.
            shader = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(),
                    startColor, endColor, Shader.TileMode.REPEAT);
        }
        // The shader stays set on the passed paint after draw returns.
        paint.setShader(shader);
        Log.e("LinearGradientFontSpan", "text:" + text + " start:" + start + " end:" + end);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is stored for draw and also returned as the span's size.
        textWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // fm can be null when only the width is wanted, so metrics are copied only when it is
        // given.
        if (fm != null) {
            fm.top = fmPaint.top;
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.bottom = fmPaint.bottom;
        }
        return textWidth;
    }
}
