/*
 * Frame for runWelnoVelHeadsetTeardownAwaitOnWorker. Besides the resume result and label, it has
 * slots for an activity and a flag that can be held across a pause.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class HeadsetTeardownContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WelnoVelActivity savedActivity;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final WelnoVelActivity activity;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set on label marks this frame as resumed before the teardown method is
        // entered again.
        this.label |= Integer.MIN_VALUE;
        return this.activity.runWelnoVelHeadsetTeardownAwaitOnWorker(this);
    }

    public HeadsetTeardownContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }
}
