package app.welnovel;

import app.insets.ViewExtensionsKt;
import hg.f_2;

/**
 * Suspend block that only shows the test-listen toast. create ignores its value and always builds
 * a new instance with arity 2.
 */
public final class TestListenApplyLambda extends jg.h_2 implements qg.n_2 {
    public TestListenApplyLambda(int arity, f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final f_2 create(Object value, f_2 continuation) {
        return new TestListenApplyLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TestListenApplyLambda) create(scope, (f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        ViewExtensionsKt.showToast("试听当前参数：已生效，后续播报将按当前音质参数执行");
        return cg.v_2.a;
    }
}
