/*
 * Suspend lambda that tells the shared device manager to stop the earphone search and then returns
 * Unit without suspending. It captures no state, so create only needs a new continuation.
 */
package app.device.search;

import com.zenderex.atmosphere.headset.IDeviceManager;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class StopEarphoneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches the two invoke arguments, the scope and the continuation.
        return new StopEarphoneCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopEarphoneCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Uses the same argument, 1, as the stop path of the search click listener.
        IDeviceManager.Companion.get().stopEarphone(1);
        return Unit.INSTANCE;
    }

    public StopEarphoneCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
