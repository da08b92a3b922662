/*
 * Holds the suspended state of a StateCollector's emit call: on resume, invokeSuspend stores the
 * result, updates the label, and calls emit on the same collector again with itself as
 * continuation.
 */
package app.home;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import unnamed.StateCollector;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateCollector flow;

    public FlowCollectContinuation(StateCollector flowState, Continuation continuation) {
        super(continuation);
        this.flow = flowState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
