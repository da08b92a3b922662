package app.firmware;

public final class DismissLoading extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public DismissLoading(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    /**
     * Has no captured state, so a fresh instance with arity 2 is built whatever arity this one was
     * given.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        DismissLoading invokeSuspend = new DismissLoading(2, completion);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DismissLoading) create((fj.a0_2) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
