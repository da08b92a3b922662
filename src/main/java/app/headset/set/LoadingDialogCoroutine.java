package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;
import loading.LoadingStyle;

/**
 * Coroutine body that shows a default-style loading dialog for the activity. Nothing here
 * dismisses it.
 */
public final class LoadingDialogCoroutine extends jg.h_2 implements qg.n_2 {
    public final HeadsetSetActivity activity;

    public LoadingDialogCoroutine(HeadsetSetActivity headsetSetActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = headsetSetActivity;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new LoadingDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadingDialogCoroutine coroutine = (LoadingDialogCoroutine) create(scope, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        // OperationResultCoroutine calls LoadingDialog.dismiss() once a toggle result arrives, so
        // the two are meant to run as a pair.
        LoadingDialog.create(this.activity, LoadingStyle.DEFAULT).show();
        return cg.v_2.a;
    }
}
