/*
 * Frame for the suspend method awaitEarphoneCommandReadyForEntry. It keeps the activity and the
 * resume result across pauses so the method can continue where it stopped.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class EarphoneCommandAwaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public WelnoVelActivity savedActivity;
    public final WelnoVelActivity activity;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the frame as resumed, following the coroutine
        // state-machine convention, before the method is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.activity.awaitEarphoneCommandReadyForEntry(this);
    }

    public EarphoneCommandAwaitContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }
}
