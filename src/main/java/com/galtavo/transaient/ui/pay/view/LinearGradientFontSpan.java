/*
 * Draws a span's text with a two-color linear gradient, either across its measured width or from
 * the font's ascent down to its descent. The layout calls getSize first, which stores the width in
 * mSize and copies the paint's font metrics. Then it calls draw, which builds the shader from that
 * stored width. draw relies on that order, since mSize is zero before any measurement.
 */
package com.galtavo.transaient.ui.pay.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 功能:文字渐变
 */
public class LinearGradientFontSpan extends ReplacementSpan {
    /**
     * Width in pixels from the last getSize call, used as the length of the horizontal gradient.
     */
    private int mSize;
    private int startColor;
    private int endColor;
    private boolean isLeftToRight;

    public LinearGradientFontSpan(int startColor, int endColor, boolean isLeftToRight) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.isLeftToRight = isLeftToRight;
    }

    public LinearGradientFontSpan() {
        this.startColor = Color.BLUE;
        this.endColor = Color.RED;
        this.isLeftToRight = true;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setLeftToRight(boolean leftToRight) {
        isLeftToRight = leftToRight;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }


    /**
     * The shader is set on the paint passed in, so that paint keeps the gradient after this call.
     * With REPEAT tiling, text past mSize pixels starts again at startColor.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //根据传入的方向,生成渐变的对象
        Shader shader = isLeftToRight ?
                new LinearGradient(x, 0, x + mSize, 0, startColor, endColor, Shader.TileMode.REPEAT) :
                new LinearGradient(0, y + paint.ascent(), 0, y + paint.descent(), startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        Log.e("LinearGradientFontSpan", "text:" + text + " start:" + start + " end:" + end);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        mSize = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fontMetricsIntPaint = paint.getFontMetricsInt();
        // Copying the paint's own metrics leaves the line height as it would be without the span.
        if (fontMetricsInt != null) {
            fontMetricsInt.top = fontMetricsIntPaint.top;
            fontMetricsInt.ascent = fontMetricsIntPaint.ascent;
            fontMetricsInt.descent = fontMetricsIntPaint.descent;
            fontMetricsInt.bottom = fontMetricsIntPaint.bottom;
        }
        return mSize;
    }
}
