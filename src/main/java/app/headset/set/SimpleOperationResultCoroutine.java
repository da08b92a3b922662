package app.headset.set;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;

/**
 * Same result reporting as OperationResultCoroutine, but it never touches the loading dialog.
 * Callers that showed one must dismiss it themselves.
 */
public final class SimpleOperationResultCoroutine extends jg.h_2 implements qg.n_2 {
    public final boolean success;
    public final qg.a_2 callback;
    public final boolean open;

    public SimpleOperationResultCoroutine(boolean success, qg.a_2 callback, boolean open, hg.f_2 continuation) {
        super(2, continuation);
        this.success = success;
        this.callback = callback;
        this.open = open;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new SimpleOperationResultCoroutine(this.success, this.callback, this.open, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SimpleOperationResultCoroutine coroutine = (SimpleOperationResultCoroutine) create(scope, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        if (this.success) {
            // The callback runs only on success and before the toast.
            this.callback.invoke();
            // open selects only the toast text. It has no effect on whether the callback runs.
            ViewExtensionsKt.showToast(this.open ? CompatUtils.getStringRes(R.string.open_successfully_5f3160) : CompatUtils.getStringRes(R.string.close_successfully_8a3140));
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.operation_failed_5fa802));
        }
        return cg.v_2.a;
    }
}
