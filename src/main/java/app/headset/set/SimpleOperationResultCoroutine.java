/*
 * Reports the outcome of an operation without touching any loading dialog. Success runs the
 * callback and then toasts an opened or closed message, chosen by open; failure toasts a generic
 * failure message. The body never suspends.
 */
package app.headset.set;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;

public final class SimpleOperationResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean success;
    public final kotlin.jvm.functions.Function0 callback;
    public final boolean open;

    public SimpleOperationResultCoroutine(boolean success, kotlin.jvm.functions.Function0 callback, boolean open, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.success = success;
        this.callback = callback;
        this.open = open;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // A fresh instance per start copies success, callback and open; the first argument is
        // unused.
        return new SimpleOperationResultCoroutine(this.success, this.callback, this.open, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke runs the body synchronously and returns Unit.
        SimpleOperationResultCoroutine coroutine = (SimpleOperationResultCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        if (this.success) {
            // The callback runs first, so if it throws, no toast appears. When success is false,
            // the callback is never called.
            this.callback.invoke();
            // open only picks the message text and has no effect on the failure branch.
            ViewExtensionsKt.showToast(this.open ? CompatUtils.getStringRes(R.string.open_successfully_5f3160) : CompatUtils.getStringRes(R.string.close_successfully_8a3140));
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.operation_failed_5fa802));
        }
        return kotlin.Unit.INSTANCE;
    }
}
