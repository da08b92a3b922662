/*
 * Coroutine body that shows one fixed toast message and finishes with Unit. It extends
 * SuspendLambda, so a caller starts it through invoke. invoke builds a fresh instance bound to the
 * given continuation via create, then runs invokeSuspend at once. The body has no suspension
 * point, so the whole run completes in that single call.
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

public final class BluetoothDisabledLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public BluetoothDisabledLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BluetoothDisabledLogger(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BluetoothDisabledLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result holds a failure, so a failed resume never reaches the
        // toast.
        ResultKt.throwOnFailure(result);
        ViewExtensions.showToast("蓝牙未开启");
        return Unit.INSTANCE;
    }
}
