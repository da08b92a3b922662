/*
 * Suspend block with no captured state that only shows a fixed toast about the test-listen
 * settings taking effect.
 */
package app.welnovel;

import app.insets.ViewExtensionsKt;
import kotlin.coroutines.Continuation;

public final class TestListenApplyLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public TestListenApplyLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies always get arity 2 whatever the constructor was given, and value is ignored
        // because the block holds no state.
        return new TestListenApplyLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TestListenApplyLambda) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.beauty.ResultKt.throwOnFailure(result);
        ViewExtensionsKt.showToast("试听当前参数：已生效，后续播报将按当前音质参数执行");
        return kotlin.Unit.INSTANCE;
    }
}
