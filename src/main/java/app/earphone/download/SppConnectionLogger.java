/*
 * Coroutine body that shows one of two fixed toasts, chosen by a connected flag captured at
 * construction, and finishes with Unit. invoke builds a fresh instance for the continuation via
 * create, then runs invokeSuspend at once without suspending.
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

public final class SppConnectionLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * True selects the message naming SPP; false selects the other message.
     */
    public final boolean $connected;

    public SppConnectionLogger(boolean connected, Continuation continuation) {
        super(2, continuation);
        this.$connected = connected;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance that carries over the same flag.
        return new SppConnectionLogger(this.$connected, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SppConnectionLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the result before either toast is chosen.
        ResultKt.throwOnFailure(result);
        ViewExtensions.showToast(this.$connected ? "SPP 已连接" : "连接失败");
        return Unit.INSTANCE;
    }
}
