/*
 * Suspend lambda that creates a loading dialog in the default style for the activity and shows it,
 * without ever suspending.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;
import loading.LoadingStyle;

public final class LoadingDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeadsetSetActivity activity;

    public LoadingDialogCoroutine(HeadsetSetActivity headsetSetActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = headsetSetActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each start gets a fresh instance bound to the new continuation; the first argument is
        // ignored and only the activity carries over.
        return new LoadingDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body at once and returns Unit, so the dialog is already shown when invoke
        // returns.
        LoadingDialogCoroutine coroutine = (LoadingDialogCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; invoke itself always passes Unit.
        kotlin.ResultKt.throwOnFailure(result);
        LoadingDialog.create(this.activity, LoadingStyle.DEFAULT).show();
        return kotlin.Unit.INSTANCE;
    }
}
