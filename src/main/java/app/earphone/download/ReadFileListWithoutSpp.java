/*
 * Coroutine body that shows one fixed toast naming SPP and finishes with Unit. It extends
 * SuspendLambda, so a caller starts it through invoke. invoke builds a fresh instance bound to the
 * continuation via create, then runs invokeSuspend at once. The body never suspends, so it
 * completes within that call.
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

public final class ReadFileListWithoutSpp extends SuspendLambda implements Function2<Object, Object, Object> {
    public ReadFileListWithoutSpp(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadFileListWithoutSpp(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadFileListWithoutSpp) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the result, which skips the toast.
        ResultKt.throwOnFailure(result);
        ViewExtensions.showToast("请先连接 SPP");
        return Unit.INSTANCE;
    }
}
