/*
 * Dismisses the call recording tip from a coroutine. invoke creates a fresh instance and runs
 * invokeSuspend straight away. That body checks the resume value and calls dismissCallRecordingTip
 * on the shared TipManager. No activity or other state is carried.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;
import predicate.TipManager;

public final class ReleaseResourcesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ReleaseResourcesCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Arity is fixed at 2 here, whatever the first instance was built with, matching the scope
        // and continuation pair of invoke.
        return new ReleaseResourcesCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        ReleaseResourcesCoroutine coroutine2 = (ReleaseResourcesCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TipManager.INSTANCE.dismissCallRecordingTip();
        return Unit.INSTANCE;
    }
}
