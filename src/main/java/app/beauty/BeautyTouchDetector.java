/*
 * Turns raw touch events on a view into integer gesture codes for a BeautyTouchListener, telling
 * apart taps, long presses and where a long press is released. onTouch runs a small state machine.
 * A down event posts a long-press TouchAction after 500 ms. A release within 500 ms posts a click
 * TouchAction after 300 ms. Those posted actions read and write this detector's public fields
 * (tapCount, longPressTriggered, longPressStartTime, longPressed) when they run, so both classes
 * depend on the same meaning for each field.
 */
package app.beauty;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.galtavo.transaient.ext.Log;

import java.util.Calendar;

public final class BeautyTouchDetector implements View.OnTouchListener {
    /**
     * Click action posted on a quick release; kept so the next down or a cancel can remove it
     * before it fires.
     */
    public TouchAction clickTask;
    public long downTime;
    public float downY;
    public BeautyTouchListener listener;
    public TouchAction longPressTask;
    public TouchAction pendingTask;

    /**
     * Stays -1 until the long-press action has run; the held-long-press action acts only when it
     * is not -1.
     */
    public long longPressStartTime;

    /**
     * Set only by the held-long-press action; together with touchOutside it picks the release code
     * and enables the one-time move-out code.
     */
    public boolean longPressed;
    public boolean moveOutSent;
    /**
     * Counts downs since the last reset, and the click action reports a click only when it is
     * exactly 1. Example: down (0 to 1), up, a second down before 300 ms (removes the click, 1 to
     * 2), up; the click runs, sees 2, reports nothing and resets to 0.
     */
    public int tapCount;
    public boolean touchInside;

    public boolean touchOutside;

    /**
     * True once the long-press action has reported code 1; it decides which release branch runs.
     */
    public boolean longPressTriggered;

    public BeautyTouchDetector() {
    }

    public BeautyTouchDetector(BeautyTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hit-tests raw screen coordinates against the view's on-screen bounds. Floats are truncated,
     * and Rect.contains includes the left and top edges but excludes the right and bottom ones.
     * Example: a view at (100, 200) sized 50x40 with point (149.9, 239.5) gives (149, 239), which
     * is inside, while x 150 is outside. A null view counts as not inside.
     */
    public static boolean isInsideView(float x, float y, View view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return new Rect(left, top, view.getWidth() + left, view.getHeight() + top).contains((int) x, (int) y);
    }

    /**
     * Removes the long-press and pending callbacks and drops their references, so a repeated call
     * does nothing. The click task is left in place, so callers that must also stop a click remove
     * it separately.
     */
    public final void cancelPendingTasks(View view) {
        TouchAction longPress = this.longPressTask;
        if (longPress != null) {
            view.removeCallbacks(longPress);
            this.longPressTask = null;
        }
        TouchAction pending = this.pendingTask;
        if (pending != null) {
            view.removeCallbacks(pending);
            this.pendingTask = null;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getRawX();

        motionEvent.getRawY();

        // Values follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel; any other action changes no
        // state and still returns true.
        int action = motionEvent.getAction();
        BeautyTouchListener touchListener = this.listener;
        if (action == 0) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            this.downY = rawY;
            if (touchListener != null) {
                touchListener.onBeautyTouchLisener(view, 10);
            }
            this.moveOutSent = false;
            if (isInsideView(rawX, rawY, view)) {
                this.touchInside = true;
                this.touchOutside = false;
            } else {
                this.touchInside = false;
                this.touchOutside = true;
            }
            Log.i("SHF", "SHF--onTouch---> ACTION_DOWN");
            motionEvent.getRawX();
            motionEvent.getRawY();
            // Wall-clock time of the down, compared on release against the same 500 ms used as the
            // long-press delay.
            this.downTime = Calendar.getInstance().getTimeInMillis();
            this.longPressed = false;
            this.longPressStartTime = -1L;
            this.longPressTriggered = false;
            this.tapCount++;
            // Callbacks left from the previous gesture are removed before the new long press is
            // scheduled, so this detector has at most one long-press action pending.
            cancelPendingTasks(view);
            TouchAction click = this.clickTask;
            if (click != null) {
                view.removeCallbacks(click);
                this.clickTask = null;
            }
            TouchAction longPress = new TouchAction(this, view, 1);
            this.longPressTask = longPress;
            view.postDelayed(longPress, 500L);
        } else if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    Log.i("SHF", "onTouch: ACTION_CANCEL");
                    // A cancelled gesture drops every scheduled action, reports code 8 and clears
                    // the per-gesture state, the same reset the release path performs.
                    cancelPendingTasks(view);
                    TouchAction click = this.clickTask;
                    if (click != null) {
                        view.removeCallbacks(click);
                        this.clickTask = null;
                    }
                    if (touchListener != null) {
                        touchListener.onBeautyTouchLisener(view, 8);
                    }
                    this.touchOutside = false;
                    this.touchInside = false;
                    this.longPressed = false;
                    this.longPressStartTime = -1L;
                    this.longPressTriggered = false;
                    this.moveOutSent = false;
                }
            } else {
                float moveX = motionEvent.getRawX();
                float moveY = motionEvent.getRawY();
                if (isInsideView(moveX, moveY, view)) {
                    this.touchInside = true;
                    this.touchOutside = false;
                } else {
                    this.touchInside = false;
                    this.touchOutside = true;
                }
                // Leaving the view produces code 2 only after the held-long-press action has set
                // longPressed, and moveOutSent stops it from repeating on later moves.
                if (this.longPressed && this.touchOutside && !this.moveOutSent && touchListener != null) {
                    touchListener.onBeautyTouchLisener(view, 2);
                    this.moveOutSent = true;
                }
                if (touchListener != null) {
                    touchListener.onBeautyTouchMove(view, moveX, moveY);
                }
                // Any movement disqualifies the tap; a later release inside the view restores
                // tapCount to 1 so a click can still fire.
                this.tapCount = 0;
            }
        } else {
            Log.i("SHF", "onTouch: ACTION_UP");
            // A quick release with no long press posts the click after 300 ms instead of reporting
            // it at once, which leaves room for a second tap to suppress it. Control then falls
            // through to the code 8 reset below.
            if (!this.longPressTriggered && Calendar.getInstance().getTimeInMillis() - this.downTime <= 500L) {
                Log.i("SHF", "onTouch: 取消长按事件  触发click");
                cancelPendingTasks(view);
                this.clickTask = new TouchAction(this, view, 0);
                // Movement is forgiven only for a release inside the view; if released outside
                // with tapCount 0, the click action reports nothing.
                if (isInsideView(motionEvent.getRawX(), motionEvent.getRawY(), view) && this.tapCount == 0) {
                    this.tapCount = 1;
                }
                view.postDelayed(this.clickTask, 300L);
            } else if (this.longPressTriggered) {
                Log.i("SHF", "onTouch: 长按抬起");
                cancelPendingTasks(view);
                if (touchListener != null) {
                    touchListener.onBeautyTouchLisener(view, 7);
                }
                if (isInsideView(motionEvent.getRawX(), motionEvent.getRawY(), view)) {
                    this.touchInside = true;
                    this.touchOutside = false;
                } else {
                    this.touchInside = false;
                    this.touchOutside = true;
                }

                Log.i("SHF", "onTouch: TOUCH_UP--touchInSide--" + this.touchInside + "---longClickThreeMuch-" + this.longPressed);
                if (this.touchOutside && this.longPressed) {
                    if (touchListener != null) {
                        touchListener.onBeautyTouchLisener(view, 3);
                    }
                    return true;
                } else if (this.touchOutside && !this.longPressed) {
                    if (touchListener != null) {
                        touchListener.onBeautyTouchLisener(view, 6);
                    }
                    return true;
                } else if (this.touchInside && this.longPressed) {
                    if (touchListener != null) {
                        touchListener.onBeautyTouchLisener(view, 4);
                    }
                    return true;
                } else if (this.touchInside && !this.longPressed) {
                    if (touchListener != null) {
                        touchListener.onBeautyTouchLisener(view, 5);
                    }
                    return true;
                }
            }
            // Reached on a quick release, or on a release after 500 ms when no long press was
            // marked, for example because no listener was set when the long-press action ran.
            if (touchListener != null) {
                touchListener.onBeautyTouchLisener(view, 8);
            }
            this.touchOutside = false;
            this.touchInside = false;
            this.longPressed = false;
            this.longPressStartTime = -1L;
            this.longPressTriggered = false;
            this.moveOutSent = false;
        }
        return true;
    }
}
