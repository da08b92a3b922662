package app.firmware;

public final class DismissLoading extends jg.h_2 implements qg.n_2 {
    public DismissLoading(int arity, hg.f_2 completion) {
        super(arity, completion);
    }

    /**
     * Has no captured state, so a fresh instance with arity 2 is built whatever arity this one was
     * given.
     */
    @Override
    public final hg.f_2 create(Object value, hg.f_2 completion) {
        DismissLoading invokeSuspend = new DismissLoading(2, completion);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DismissLoading) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        return cg.v_2.a;
    }
}
