/*
 * Coroutine body whose only work is closing the shared LoadingDialog; it captures nothing, so
 * create simply makes a new instance for the given completion.
 */
package app.firmware;

public final class DismissLoading extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public DismissLoading(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Arity is fixed at 2 here, whatever arity this instance was built with.
        DismissLoading invokeSuspend = new DismissLoading(2, completion);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DismissLoading) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Called as a static method, so no activity reference is needed.
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
