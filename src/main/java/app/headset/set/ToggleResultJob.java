/*
 * Coroutine body that reports how a toggle ended. On success it runs the onSuccess callback, then
 * shows an open or close success toast picked by openState; on failure it shows an operation
 * failed toast. Either way it dismisses the LoadingDialog last and returns Unit.
 */
package app.headset.set;

import com.galtavo.string.R;
import com.zenderex.loading.dialog.LoadingDialog;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

public final class ToggleResultJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * openState matters only when success is true: true picks the open message, false the close
     * message.
     */
    public final boolean success;
    public final kotlin.jvm.functions.Function0 onSuccess;
    public final boolean openState;

    public ToggleResultJob(boolean success, kotlin.jvm.functions.Function0 onSuccess, boolean openState, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        this.success = success;
        this.onSuccess = onSuccess;
        this.openState = openState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new ToggleResultJob(success, onSuccess, openState, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((ToggleResultJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        if (success) {
            // The callback runs before the toast, so any state it changes is in place when the
            // message appears.
            onSuccess.invoke();
            ViewExtensionsKt.showToast(openState ? CompatUtils.getStringRes(R.string.open_successfully_5f3160) : CompatUtils.getStringRes(R.string.close_successfully_8a3140));
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.operation_failed_5fa802));
        }

        // Sits outside the branch, so the dialog closes after both success and failure.
        LoadingDialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
