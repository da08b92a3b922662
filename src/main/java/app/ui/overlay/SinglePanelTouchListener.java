package app.ui.overlay;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events on either text line of {@link SingleLinePanel} to the panel and always
 * consumes them; {@code kind} tells the two lines apart.
 */
public final class SinglePanelTouchListener implements View.OnTouchListener {
    public final int kind;
    public final SingleLinePanel owner;

    public SinglePanelTouchListener(SingleLinePanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both kinds forward the event the same way and report it as consumed.
        switch (kind) {
            case 0:
                owner.onTouch(view, motionEvent);
                return true;
            default:
                owner.onTouch(view, motionEvent);
                return true;
        }
    }
}
