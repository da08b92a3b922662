/*
 * Frame for the suspend method applyBfExtN1AfterEntryPipelineSnapshotOnce. It keeps the activity
 * and the resume result so that method can continue where it paused.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class ApplyBfExtContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public WelnoVelActivity savedActivity;
    public final WelnoVelActivity activity;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the coroutine state-machine convention that marks
        // this frame as resumed before the method is entered again.
        this.label |= Integer.MIN_VALUE;
        return this.activity.applyBfExtN1AfterEntryPipelineSnapshotOnce(this);
    }

    public ApplyBfExtContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }
}
