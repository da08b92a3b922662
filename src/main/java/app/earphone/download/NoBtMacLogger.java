/*
 * Coroutine body that shows one fixed toast naming BT MAC and finishes with Unit. It extends
 * SuspendLambda, and invoke builds a fresh instance for the continuation via create, then runs
 * invokeSuspend immediately. The body has no suspension point, so it ends within that call.
 */
package app.earphone.download;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

public final class NoBtMacLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoBtMacLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoBtMacLogger(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NoBtMacLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the result, so the toast appears only on a normal resume.
        ResultKt.throwOnFailure(result);
        ViewExtensions.showToast("无可用 BT MAC");
        return Unit.INSTANCE;
    }
}
