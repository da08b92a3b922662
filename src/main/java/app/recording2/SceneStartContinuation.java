/*
 * Suspended state for UserRightDialogHelper.startCosTimeService, holding a count and a launcher.
 * Resuming stores the result, sets the sign bit of label and calls startCosTimeService with null
 * and false arguments plus itself.
 */
package app.recording2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SceneStartContinuation extends ContinuationImpl
{
    public int count;
    public ForegroundServiceLauncher launcher;
    public Object result;
    public int label;
    public final UserRightDialogHelper owner;

    public SceneStartContinuation(UserRightDialogHelper helper, Continuation continuation)
    {
        super(continuation);
        this.owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startCosTimeService(null, null, false, this);
    }
}
