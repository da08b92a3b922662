/*
 * Gives a NestedScrollView a rubber-band edge: a drag past the top or bottom limit lays the first
 * child out shifted by half the finger movement, and release animates it back to its saved bounds.
 * originalRect is empty whenever no stretch is active, and lastTouchY of 0 means no earlier move.
 */
package com.galtavo.transaient.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class StretchScrollView extends NestedScrollView {
    public View content;
    public final Rect originalRect = new Rect();
    public float lastTouchY;

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Turns off the built-in edge glow so the stretch is the only overscroll effect.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (getChildAt(0) != null) {
            content = getChildAt(0);
        }
        super.onFinishInflate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // Positive when the finger moves up, for example last 500 and current 440 give dy
                // 60, which moves the child up by 30.
                int dy = (int) (lastTouchY - currentY);
                int scrollYRange = content.getMeasuredHeight() - getHeight();
                int scrollY = getScrollY();
                // After a release lastTouchY is 0, so the first move only records its position;
                // the edge test needs scrollY to equal 0 or exactly the maximum.
                if ((scrollY == 0 || scrollY == scrollYRange) && lastTouchY != 0) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft(), content.getTop() - dy / 2, content.getRight(), content.getBottom() - dy / 2);
                }
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!originalRect.isEmpty()) {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
                    animation.setDuration(200);
                    content.startAnimation(animation);
                    content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    originalRect.setEmpty();
                }
                lastTouchY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
