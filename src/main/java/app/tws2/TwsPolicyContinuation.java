/*
 * Carries the saved slot, result and label of a suspended PairingHost.process call between
 * suspensions.
 */
package app.tws2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.bridge.CoroutineSlot;

public final class TwsPolicyContinuation extends ContinuationImpl {
    public CoroutineSlot slot;
    public Object result;
    public int label;
    public final PairingHost coordinator;

    public TwsPolicyContinuation(PairingHost coordinator, Continuation completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this object as resumed before control re-enters
        // process with the same instance.
        this.label |= Integer.MIN_VALUE;
        return this.coordinator.process(this);
    }
}
