/*
 * Resumption state for ConvertManager.convertToMp3: on resume it records the result, sets the sign
 * bit of label and re-enters convertToMp3 with itself.
 */
package app.audioconvert;

import cg.ResultWrapper;

public final class ConvertContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final ConvertManager manager;

    public ConvertContinuationC(ConvertManager convertManager, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.manager = convertManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;

        Object v = this.manager.convertToMp3(null, null, this);
        // A suspended call returns the marker untouched; any other value is boxed in
        // ResultWrapper.
        if (v == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return v;
        }
        return new ResultWrapper(v);
    }
}
