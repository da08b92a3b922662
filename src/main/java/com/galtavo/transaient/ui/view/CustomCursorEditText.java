/*
 * An EditText that draws its own caret as a filled rectangle. The platform caret is hidden by
 * setting TextView's private mCursorDrawableRes to 0 through reflection. onDraw then paints a bar
 * at the selection start. The color, width, height and visibility setters each store their value
 * and invalidate the view, so the next draw picks up the change.
 */
package com.galtavo.transaient.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

public class CustomCursorEditText extends AppCompatEditText {
    public Paint cursorPaint;
    /**
     * Zero or any negative value keeps the full height of the line. A positive value gives a bar
     * of that height centred on the line.
     */
    public int cursorHeight = -1;
    public int cursorWidth = 6;
    /**
     * This value is copied into cursorPaint only in initPaint and setCursorColor, so assigning the
     * field directly does not change the drawn color.
     */
    public int cursorColor = Color.BLACK;
    public boolean showCustomCursor = true;

    public CustomCursorEditText(Context context) {
        super(context);
        initPaint();
    }

    public CustomCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.FILL);

        // Hide default cursor
        try {
            // If the lookup or the write throws, the exception is printed and construction goes
            // on, leaving the platform caret drawn next to the custom one.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar is painted after super.onDraw so that it sits on top of the text. It appears
        // only while all three conditions hold.
        if (showCustomCursor && isFocused() && isCursorVisible()) {
            try {
                int selectionStart = getSelectionStart();
                if (selectionStart >= 0) {
                    Layout layout = getLayout();
                    if (layout != null) {
                        int line = layout.getLineForOffset(selectionStart);
                        // Layout coordinates start inside the padding, so the total left and top
                        // padding shift the caret into view coordinates.
                        float x = layout.getPrimaryHorizontal(selectionStart) + getTotalPaddingLeft();
                        float y = layout.getLineTop(line) + getTotalPaddingTop();
                        float bottom = layout.getLineBottom(line) + getTotalPaddingTop();
                        layout.getLineBaseline(line);

                        // Adjust cursor height
                        if (cursorHeight > 0) {
                            // cursorHeight / 2 is integer division. Example: a line from 10 to 50
                            // with a height of 21 centres at 30 and draws from 20 to 40, which is
                            // 20 tall.
                            float centerY = (y + bottom) / 2;
                            y = centerY - cursorHeight / 2;
                            bottom = centerY + cursorHeight / 2;
                        }

                        // Draw cursor
                        float left = x;
                        float right = x + cursorWidth;
                        // Only the selection start is used, so with a range selected the bar marks
                        // the start of the range.
                        canvas.drawRect(left, y, right, bottom, cursorPaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCursorColor(int color) {
        this.cursorColor = color;
        cursorPaint.setColor(color);
        invalidate();
    }

    public void setCustomCursorHeight(int height) {
        this.cursorHeight = height;
        invalidate();
    }

    public void setCustomCursorWidth(int width) {
        this.cursorWidth = width;
        invalidate();
    }

    public void setShowCustomCursor(boolean show) {
        this.showCustomCursor = show;
        invalidate();
    }
}
