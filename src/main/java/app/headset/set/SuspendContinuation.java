/*
 * Continuation state for HeadsetOtaHelper.fetchOtaUpdateMessage: result holds the value it is
 * resumed with, label tracks its progress, and invokeSuspend re-enters that method with this
 * object.
 */
package app.headset.set;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public SuspendContinuation(kotlin.coroutines.Continuation cont) {
        super(cont);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed
        label |= Integer.MIN_VALUE;
        return HeadsetOtaHelper.INSTANCE.fetchOtaUpdateMessage(this);
    }
}
