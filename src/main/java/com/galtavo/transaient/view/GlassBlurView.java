/*
 * View that paints a translucent black rectangle underneath its normal drawing and drops its Paint
 * once detached, after which no overlay is drawn.
 */
package com.galtavo.transaient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galtavo.transaient.ext.Log;

public class GlassBlurView extends View {

    /**
     * 半透明黑色遮罩
     */
    public final int overlayColor = 0x8C000000;
    /**
     * 视图是否已经分离
     */
    public boolean detached = false;
    private final Rect blurRect = new Rect();
    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 绘制背景色的矩形
     */
    public final Rect destRect = new Rect();

    /**
     * This constructor leaves paint null, so draw skips the overlay.
     */
    public GlassBlurView(Context context) {
        super(context);
    }

    public GlassBlurView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 释放画笔
     */
    public void releasePaint() {
        if (paint != null) {
            paint = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint != null) {
            // 绘制背景遮罩色
            paint.setColor(overlayColor);
            // Drawn before super.draw, so the view's background and content paint over it;
            // destRect starts empty, so nothing shows until its bounds are set. Alpha 0x8C is 140
            // of 255, about 55 percent opaque.
            canvas.drawRect(destRect, paint);
        }
        super.draw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("GlassBlurView", " onDetachedFromWindow -> start");
        if (!detached) {
            detached = true;
        }
        releasePaint();
        super.onDetachedFromWindow();
    }

}
