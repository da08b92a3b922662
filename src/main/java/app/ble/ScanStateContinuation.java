/*
 * Suspended state for TypedHandler.retryConnection, keeping the manager, a one-argument callback,
 * a two-argument block and a delay between steps. Resuming stores the result, sets the sign bit of
 * label and calls retryConnection again with null arguments and this continuation.
 */
package app.ble;

import app.core.TypedHandler;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScanStateContinuation extends ContinuationImpl
{
    public TypedHandler manager;
    public Function1 callback;
    public Function2 block;
    public long delay;
    public Object result;
    public int label;
    public final TypedHandler owner;

    public ScanStateContinuation(TypedHandler handler, Continuation continuation)
    {
        super(continuation);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.retryConnection(null, null, this);
    }
}
