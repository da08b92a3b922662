/*
 * Coroutine body that reports a failed save: it shows a toast asking the user to try again, then
 * dismisses the shared loading dialog. It holds no state, so every instance behaves the same.
 */
package app.equalizer;

import kotlin.Unit;

import com.galtavo.string.R;
import com.zenderex.loading.dialog.LoadingDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.reflect.CompatUtils;

import app.insets.ViewExtensions;

public final class SaveFailedJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveFailedJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Always creates a two-argument instance, matching the scope and continuation pair that
        // invoke passes in.
        return new SaveFailedJob(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveFailedJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops here if resumed with a failure, so neither the toast nor the dismissal happens.
        ResultKt.throwOnFailure(result);
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.save_failed_please_try_again_61a016));
        // Dismissed through the static LoadingDialog API, so no dialog reference needs to be held
        // here.
        LoadingDialog.dismiss();
        return Unit.INSTANCE;
    }
}
