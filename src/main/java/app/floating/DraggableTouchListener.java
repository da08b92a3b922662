/*
 * Drags a floating window view with the finger while keeping it clickable. A down event records
 * the touch point both inside the view and on screen. Each move repositions the window through the
 * WindowManager. An up event counts as a click when the finger travelled under 10 pixels on both
 * axes.
 */
package app.floating;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.touch.TouchLocation;

public abstract class DraggableTouchListener implements View.OnTouchListener {
    public WindowManager windowManager;
    public Context context;
    public View floatView;
    public View.OnClickListener clickListener;
    public WindowManager.LayoutParams layoutParams;
    /**
     * The move and up branches read the positions that the down branch stored here.
     */
    public TouchLocation location = new TouchLocation();
    /**
     * Subtracted from every raw Y reading, so down, move and up positions share one vertical
     * origin.
     */
    public int touchOffsetY;
    public boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            this.location.downX = motionEvent.getX();
            this.location.downY = motionEvent.getY();
            this.location.downRawX = motionEvent.getRawX();
            this.location.downRawY = motionEvent.getRawY() - ((float) this.touchOffsetY);
        } else if (action != 1) {
            if (action == 2) {
                this.location.rawX = motionEvent.getRawX();
                this.location.rawY = motionEvent.getRawY() - ((float) this.touchOffsetY);
                Log.e("updateViewPosition", "mLocation:" + this.location);
                TouchLocation location2 = this.location;
                if (location2.rawX != location2.downRawX || location2.rawY != location2.downRawY) {
                    // Keeps the finger on the same spot inside the view: touched 20 px from the
                    // view's left edge and dragged to raw x 300, the window's x becomes 280.
                    this.layoutParams.x = (int) (location2.rawX - location2.downX);
                    this.layoutParams.y = (int) (location2.rawY - location2.downY);
                    this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
                }
            }
        } else if (Math.abs(this.location.downRawX - motionEvent.getRawX()) < 10.0f && Math.abs(this.location.downRawY - (motionEvent.getRawY() - ((float) this.touchOffsetY))) < 10.0f) {
            // Barely moved between down and up: treat it as a click
            if (this.clickListener != null) {
                this.clickListener.onClick(view);
            }
        }
        return true;
    }
}
