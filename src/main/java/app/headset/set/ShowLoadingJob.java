/*
 * Coroutine body that builds a LoadingDialog for the captured activity in LoadingStyle.DEFAULT and
 * shows it. LoadResultJob and ToggleResultJob call LoadingDialog.dismiss when their own work ends.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;
import loading.LoadingStyle;

public final class ShowLoadingJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    public ShowLoadingJob(HeadsetSetActivity act, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        activity = act;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new ShowLoadingJob(activity, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((ShowLoadingJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before any dialog is created.
        kotlin.ResultKt.throwOnFailure(result);
        // A new dialog is created on every run; nothing here checks whether one is already
        // showing.
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
        return kotlin.Unit.INSTANCE;
    }
}
