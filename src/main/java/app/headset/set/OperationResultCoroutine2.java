/*
 * Coroutine body that reports the outcome of an open or close operation. On success it runs the
 * callback and shows a toast picked by open; on failure it shows a failure toast. In both cases it
 * then dismisses the loading dialog.
 */
package app.headset.set;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.zenderex.loading.dialog.LoadingDialog;

public final class OperationResultCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean success;
    public final kotlin.jvm.functions.Function0 callback;
    public final boolean open;

    public OperationResultCoroutine2(boolean success, kotlin.jvm.functions.Function0 callback, boolean open, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.success = success;
        this.callback = callback;
        this.open = open;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OperationResultCoroutine2(this.success, this.callback, this.open, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((OperationResultCoroutine2) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        if (this.success) {
            // The callback runs before the toast and only on success, so a failed operation never
            // invokes it.
            this.callback.invoke();
            // Example: success true and open false runs the callback and then shows the
            // close_successfully string.
            ViewExtensions.showToast(this.open ? CompatUtils.getStringRes(R.string.open_successfully_5f3160) : CompatUtils.getStringRes(R.string.close_successfully_8a3140));
        } else {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.operation_failed_5fa802));
        }
        LoadingDialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
