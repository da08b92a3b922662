/*
 * Draws a blurred shadow shape behind the view's own content, and only while it is marked focused.
 * The shape is a circle by default, or a rectangle with square or rounded corners when rect is
 * set. It is inset by the blur radius on each side. setFocused triggers a redraw itself, but the
 * shape, corner and shadow setters change only fields or the paint and take effect at the next
 * draw.
 */
package com.galtavo.transaient.ui.view.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.skin.R;

public class ShadowView extends DbView {
    public Paint shadowPaint;
    public int shadowColor;
    public int shadowRadius;
    public RectF bounds;
    public boolean rect;
    public boolean focused;
    public boolean roundRect = true;
    /**
     * The default corner radius is converted from 20pt, but setRound stores its argument
     * unconverted, while setShadowRadius converts its argument from pt.
     */
    public int roundRadius = AdaptScreenUtils.pt2Px(20);

    public ShadowView(Context context) {
        super(context);
        initPaint();
    }

    public ShadowView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    public ShadowView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initPaint();
    }

    public final void initPaint() {
        shadowRadius = AdaptScreenUtils.pt2Px(18);
        shadowColor = ContextCompat.getColor(getContext(), R.color.shadow_color);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The blur uses the same value as the inset in onDraw, so the shape's edge sits one blur
        // radius inside each side of the view.
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        bounds = new RectF();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (focused) {
            int w = getWidth(), h = getHeight();
            if (rect) {
                // Example: a 200 by 100 view with a shadow radius of 18 gives bounds from (18, 18)
                // to (182, 82).
                bounds.set(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius);
                if (roundRect) {
                    canvas.drawRoundRect(bounds, roundRadius, roundRadius, shadowPaint);
                } else {
                    canvas.drawRoundRect(bounds, 0, 0, shadowPaint);
                }
            } else {
                // The circle's size depends only on the width. With a width of 200 and a radius of
                // 18, the circle has radius 82 around the centre, even if the height is smaller.
                canvas.drawCircle(w * 0.5f, h * 0.5f, (w - shadowRadius * 2) * 0.5f, shadowPaint);
            }
        }
        // Calling super after the shadow puts the view's content on top of it.
        super.onDraw(canvas);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        invalidate();
    }

    public void setRect(boolean rect) {
        this.rect = rect;
    }

    public void setRound(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setRoundRect(boolean roundRect) {
        this.roundRect = roundRect;
    }

    public void setShadowAlpha(float alpha) {
        // The factor maps 0 to 1 onto 0 to 255 with truncation, so 0.5 gives 127. A later
        // setShadowColor replaces this alpha, because Paint.setColor sets all four ARGB channels.
        int a = (int) (255 * alpha);
        if (shadowPaint != null) {
            shadowPaint.setAlpha(a);
        }
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        if (shadowPaint != null) {
            shadowPaint.setColor(shadowColor);
        }
    }

    public void setShadowRadius(int shadowRadius) {
        // The argument is in pt. A value of zero or less removes the blur, but the inset in onDraw
        // still uses the converted value.
        this.shadowRadius = AdaptScreenUtils.pt2Px(shadowRadius);
        shadowPaint.setMaskFilter(this.shadowRadius > 0 ? new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL) : null);
    }
}
