package app.headset.set;

import loading.LoadingStyle;
import app.loading.style.LoadingStyleType;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;

/**
 * Opens a loading dialog in the default style on the activity. The result classes in this package
 * close it with LoadingDialog.dismiss() once an operation finishes.
 */
public final class ShowLoadingCoroutine extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public ShowLoadingCoroutine(HeadsetSetActivity activity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new ShowLoadingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLoadingCoroutine) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        LoadingStyleType style = LoadingStyle.DEFAULT;
        LoadingDialog.create(this.activity, style).show();
        return cg.v_2.a;
    }
}
