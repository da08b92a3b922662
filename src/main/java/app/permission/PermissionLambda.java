/*
 * Suspend lambda of two arguments that runs AppStarter's initialize step through its
 * access$initialize bridge and completes with true. create builds a fresh copy bound to the same
 * host, and invoke builds one and runs it straight through, passing Unit as the starting result.
 */
package app.permission;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class PermissionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppStarter host;

    public PermissionLambda(AppStarter host, Continuation completion) {
        super(2, completion);
        this.host = host;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PermissionLambda(this.host, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PermissionLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so initialize never runs when the coroutine
        // is resumed with an exception.
        ResultKt.throwOnFailure(result);
        AppStarter.access$initialize(this.host);
        return Boolean.valueOf(true);
    }
}
