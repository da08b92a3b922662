/*
 * Passes each touch on a view to a shared GestureDetector and reports the event as consumed, so
 * the detector keeps receiving the rest of the gesture.
 */
package beginner.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gesture;
    public final int kind;

    public GestureTouchListener(GestureDetector gestureDetector, int i) {
        this.kind = i;
        this.gesture = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Both branches do the same thing, so kind makes no difference to how a touch is handled.
        if (this.kind != 0) {
            int num = VoiceTranslationHelpDialog.INITIAL_TAB;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.gesture, "$gesture");
            this.gesture.onTouchEvent(event);
            // Returning true also keeps the view's own touch and click handling from running for
            // these events.
            return true;
        }
        int num2 = VoiceTranslationHelpDialog.INITIAL_TAB;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.gesture, "$gesture");
        this.gesture.onTouchEvent(event);
        return true;
    }
}
