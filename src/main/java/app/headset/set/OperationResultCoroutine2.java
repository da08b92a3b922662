package app.headset.set;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.zenderex.loading.dialog.LoadingDialog;

/**
 * Reports the outcome of an open or close operation. On success it runs the callback and shows a
 * toast chosen by open. On failure it only shows a failure toast.
 */
public final class OperationResultCoroutine2 extends jg.h_2 implements qg.n_2 {
    public final boolean success;
    public final qg.a_2 callback;
    public final boolean open;

    public OperationResultCoroutine2(boolean success, qg.a_2 callback, boolean open, hg.f_2 continuation) {
        super(2, continuation);
        this.success = success;
        this.callback = callback;
        this.open = open;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new OperationResultCoroutine2(this.success, this.callback, this.open, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OperationResultCoroutine2) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        if (this.success) {
            // The callback runs only on success, and it runs before the toast.
            this.callback.invoke();
            ViewExtensions.showToast(this.open ? CompatUtils.getStringRes(R.string.open_successfully_5f3160) : CompatUtils.getStringRes(R.string.close_successfully_8a3140));
        } else {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.operation_failed_5fa802));
        }
        // Runs on both branches, so the loading dialog closes whatever the result.
        LoadingDialog.dismiss();
        return cg.v_2.a;
    }
}
