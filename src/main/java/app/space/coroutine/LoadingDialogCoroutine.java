/*
 * Coroutine body that closes the loading dialog through LoadingDialog's static dismiss. It runs
 * straight through without suspending, and invoke executes it at once.
 */
package app.space.coroutine;

import com.zenderex.loading.dialog.LoadingDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadingDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any arity can be passed in, but create always passes 2, matching the two-argument invoke.
     */
    public LoadingDialogCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadingDialogCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((LoadingDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The dialog is dismissed through a static call, so no dialog instance is needed here.
        LoadingDialog.dismiss();
        return Unit.INSTANCE;
    }
}
