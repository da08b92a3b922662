package app.firmware;

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

/**
 * Holds only the activity. create ignores value and rebuilds from it, and each run only calls
 * activity.showSuccess().
 */
public final class ShowSuccess extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final FirmwareUpdateActivity activity;

    public ShowSuccess(FirmwareUpdateActivity firmwareUpdateActivity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowSuccess(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowSuccess) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        activity.showSuccess();
        return kotlin.Unit.INSTANCE;
    }
}
