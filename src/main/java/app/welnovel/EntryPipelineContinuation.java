/*
 * Frame for the suspend method runEntryPipeline. It holds the activity and the resume result so
 * the pipeline can pick up again after each pause.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class EntryPipelineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public WelnoVelActivity savedActivity;
    public final WelnoVelActivity activity;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label is the coroutine convention for a resumed frame, and it is set
        // before runEntryPipeline is called again.
        this.label |= Integer.MIN_VALUE;
        return this.activity.runEntryPipeline(this);
    }

    public EntryPipelineContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.activity = welnoVelActivity;
    }
}
