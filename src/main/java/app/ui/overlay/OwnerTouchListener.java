/*
 * Touch listener that passes every event on a SpeechTextWindow text view to the window's drag
 * handling. It always returns true, so the event is consumed and the text view's own onTouchEvent
 * does not run. Both type values behave the same.
 */
package app.ui.overlay;

import android.view.MotionEvent;
import android.view.View;

import app.floating.DraggableTouchListener;

public final class OwnerTouchListener implements View.OnTouchListener {
    public final int type;
    public final SpeechTextWindow owner;

    public OwnerTouchListener(SpeechTextWindow owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int type = this.type;
        DraggableTouchListener owner = this.owner;
        switch (type) {
            case 0:
                {
                    owner.onTouch(view, event);
                    return true;
                }
            default:
                {
                    owner.onTouch(view, event);
                    return true;
                }
        }
    }
}
