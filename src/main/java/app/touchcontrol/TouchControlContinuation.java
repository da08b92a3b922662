/*
 * Holds the resume state of TouchControlActivity.readTouchLockState: resuming stores the result
 * and re-enters that method with this object.
 */
package app.touchcontrol;

import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl;

public final class TouchControlContinuation extends ContinuationImpl {
    public final TouchControlActivity activity;
    public Object result;
    public int label;

    public TouchControlContinuation(TouchControlActivity activity, Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so readTouchLockState can tell a resumed call from a fresh
        // one.
        this.label |= Integer.MIN_VALUE;
        return TouchControlActivity.readTouchLockState(this.activity, this);
    }
}
