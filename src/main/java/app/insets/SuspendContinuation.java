package app.insets;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.lifecycle.LifecycleScopes;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public Object savedState;
    public int stateFlags;

    @Override
    public final Object invokeSuspend(Object p) {
        // The value and the flag are set first, because runSuspend receives this continuation and
        // reads its state.
        result = p;
        // the sign bit marks the call as resumed
        stateFlags |= 0x80000000;
        return LifecycleScopes.runSuspend(null, null, this);
    }

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}
