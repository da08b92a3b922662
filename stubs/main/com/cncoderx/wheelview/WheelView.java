package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for CNCoderX's WheelView (com.cncoderx.wheelview, not served): a vertical wheel of text
 * entries with the current one in the middle. A drag turns it; the release settles on the nearest
 * entry, and a new current entry goes to the listener.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private OnWheelChangedListener listener;
    private int currentIndex;
    /** Pixels the wheel is dragged past its current entry. */
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The entries to pick from; the first becomes current. */
    public void setEntries(Collection<? extends CharSequence> items) {
        entries.clear();
        entries.addAll(items);
        currentIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < entries.size(); i++) {
            float y = middle + (i - currentIndex) * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            boolean current = i == currentIndex && offset == 0;
            paint.setColor(current ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(current);
            canvas.drawText(entries.get(i).toString(), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up moves later entries into the middle, never past either end.
                offset += lastY - event.getY();
                lastY = event.getY();
                offset = Math.max(-currentIndex * itemHeight, Math.min(offset, (entries.size() - 1 - currentIndex) * itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int oldIndex = currentIndex;
                currentIndex = Math.max(0, Math.min(entries.size() - 1, currentIndex + Math.round(offset / itemHeight)));
                offset = 0;
                invalidate();
                if (currentIndex != oldIndex && listener != null) {
                    listener.onChanged(this, oldIndex, currentIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
