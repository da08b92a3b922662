/*
 * Coroutine body that forwards a clicked View to FirmwareUpdateActivity.onUpdateClick. create
 * builds a fresh copy bound to the same activity and view with the new completion, and invoke runs
 * that copy's invokeSuspend with Unit, so each launch gets its own instance.
 */
package app.firmware;

import android.view.View;

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

public final class ActivityViewTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final FirmwareUpdateActivity activity;

    public final View clickedView;

    public ActivityViewTask(FirmwareUpdateActivity firmwareUpdateActivity, View view, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
        clickedView = view;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ActivityViewTask invokeSuspend =
                new ActivityViewTask(this.activity, this.clickedView, completion);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ActivityViewTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure, so onUpdateClick is skipped in that case.
        kotlin.ResultKt.throwOnFailure(result);
        View view = clickedView;
        FirmwareUpdateActivity.onUpdateClick(activity, view);
        return kotlin.Unit.INSTANCE;
    }
}
