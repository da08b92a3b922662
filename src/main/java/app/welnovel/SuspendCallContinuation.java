/*
 * Continuation used to resume HeadsetTeardown.teardownHeadset. invokeSuspend saves the value into
 * result and sets the sign bit of state. It then calls teardownHeadset on owner with null and
 * itself, returning its result.
 */
package app.welnovel;

import kotlin.coroutines.Continuation;

/**
 * 拆卸耳机会话协程 Continuation
 */
public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int state;
    public final HeadsetTeardown owner;
    public nj.a_2 lock;
    public Object result;

    public SuspendCallContinuation(HeadsetTeardown headsetTeardown, Continuation continuation) {
        super(continuation);
        this.owner = headsetTeardown;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.teardownHeadset(null, this);
    }
}
