/*
 * Suspend block of two arguments with no captured state whose only result is Unit wrapped in a
 * cg.n_2.
 */
package app.welnovel;

import kotlin.coroutines.Continuation;

public final class UnitSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public UnitSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity is fixed at 2 here and the scope argument is dropped, so each run starts from a
        // blank copy.
        return new UnitSuspendLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UnitSuspendLambda) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.beauty.ResultKt.throwOnFailure(obj);
        // Wraps Unit in a result object
        return new cg.n_2(kotlin.Unit.INSTANCE);
    }
}
