/*
 * Coroutine body that creates a loading dialog on the headset settings activity with
 * LoadingStyle.DEFAULT and shows it. Closing it is left to a separate LoadingDialog.dismiss()
 * call.
 */
package app.headset.set;

import loading.LoadingStyle;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;

public final class ShowLoadingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    public ShowLoadingCoroutine(HeadsetSetActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShowLoadingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Copies itself through create so each launch runs on its own instance; the incoming
        // result is only checked for failure.
        return ((ShowLoadingCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        LoadingStyle style = LoadingStyle.DEFAULT;
        LoadingDialog.create(this.activity, style).show();
        return kotlin.Unit.INSTANCE;
    }
}
