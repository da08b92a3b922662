/*
 * Suspend lambda that, when run in a coroutine scope, calls a two-argument callback with the
 * handler's kind and a stored timeout and then completes with Unit. create copies the block,
 * handler and timeout into a fresh instance for the given continuation, and invoke builds one
 * through create and runs it at once.
 */
package app.ble;

import app.core.TypedHandler;
import kotlinx.coroutines.CoroutineScope;
import app.beauty.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressCallbackLambda extends SuspendLambda implements Function2
{
    public final Function2 block;
    public final TypedHandler owner;
    public final long timeout;

    public ProgressCallbackLambda(Function2 function2, TypedHandler handler, long value, Continuation continuation)
    {
        super(2, continuation);
        this.block = function2;
        this.owner = handler;
        this.timeout = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation)
    {
        return new ProgressCallbackLambda(this.block, this.owner, this.timeout, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        return ((ProgressCallbackLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // The body has no suspension point, so this marker is never returned and the method
        // finishes in a single step.
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown here, before the callback runs.
        ResultKt.throwOnFailure(result);
        // kind is read when the body runs, not when the lambda was created, while timeout was
        // fixed at construction.
        this.block.invoke(Integer.valueOf(this.owner.kind), Long.valueOf(this.timeout));
        return Unit.INSTANCE;
    }
}
