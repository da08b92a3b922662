/*
 * Runnable posted by BeautyTouchDetector with postDelayed; when it runs, it reads and updates the
 * detector's public gesture fields and notifies its listener. The view is held through a
 * WeakReference, so a pending callback does not keep the view reachable, and the listener may
 * receive null if the view has been collected.
 */
package app.beauty;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Delayed touch callback posted by {@link BeautyTouchDetector}: 0 reports a click,
 * 1 reports a long press, any other value reports a long press that is still held.
 */
public final class TouchAction implements Runnable {
    public final int action;

    public final BeautyTouchDetector handler;
    public final WeakReference viewRef;

    /**
     * Every branch stores the same two fields; the action value matters only in run.
     */
    public TouchAction(BeautyTouchDetector touchDetector, View view, int action) {
        this.action = action;
        if (action != 1) {
            if (action != 2) {
                this.handler = touchDetector;
                this.viewRef = new WeakReference(view);
                return;
            }
            this.handler = touchDetector;
            this.viewRef = new WeakReference(view);
            return;
        }
        this.handler = touchDetector;
        this.viewRef = new WeakReference(view);
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentAction = this.action;
        BeautyTouchDetector detector = this.handler;
        switch (currentAction) {
            case 0:

                // A click is reported only for a single tap that has not been cancelled; any other
                // count is discarded and the counter reset for the next gesture.
                if (detector.tapCount == 1) {
                    BeautyTouchListener beautyTouchListener = detector.listener;
                    if (beautyTouchListener != null) {
                        beautyTouchListener.onBeautyTouchLisener((View) this.viewRef.get(), 0);
                    }
                }
                detector.tapCount = 0;
                return;

            case 1:
                // longPressTriggered and the start time are set only when a listener exists.
                // Without one, the detector's release handler treats a long hold as neither a
                // click nor a long press.
                if (detector.listener != null) {
                    View touchedView = (View) this.viewRef.get();
                    detector.listener.onBeautyTouchLisener(touchedView, 1);
                    detector.longPressTriggered = true;
                    detector.longPressStartTime = Calendar.getInstance().getTimeInMillis();
                }
                detector.tapCount = 0;
                return;

            default:
                if (detector.longPressStartTime != -1L) {
                    detector.longPressed = true;
                    View heldView = (View) this.viewRef.get();

                    detector.listener.onBeautyTouchLisener(heldView, 9);
                    return;
                }
                return;
        }
    }
}
