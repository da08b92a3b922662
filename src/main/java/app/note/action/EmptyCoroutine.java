/*
 * A coroutine body whose only work is to close the loading dialog; invoke makes a fresh copy for
 * each run and calls its body at once.
 */
package app.note.action;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EmptyCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The arity is passed through as given, while create always passes 2.
     */
    public EmptyCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmptyCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((EmptyCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before the dialog is touched, so on failure the dialog
        // stays open.
        kotlin.ResultKt.throwOnFailure(obj);
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        return Unit.INSTANCE;
    }
}
