/*
 * Suspend block that marks the right earphone as off in an EarphoneCheckDialog. It has no
 * suspension point: invokeSuspend rethrows a failed resume result and then calls
 * setRightEarphoneState(false). invoke builds a fresh copy through create and runs it at once on
 * the calling thread.
 */
package app.language3;

import kotlin.Unit;

import com.galtavo.transaient.ui.language.EarphoneCheckDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class ClearRightEarCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public ClearRightEarCoroutine(EarphoneCheckDialog dialog, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
    }

    public final EarphoneCheckDialog dialog;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearRightEarCoroutine(dialog, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs a fresh copy from create right away. value must be an CoroutineScope or null, or
        // the cast throws.
        ClearRightEarCoroutine localCoroutine = (ClearRightEarCoroutine) create((CoroutineScope) value, (Continuation) completion);
        Unit localUnit = Unit.INSTANCE;
        localCoroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if result holds one; otherwise the dialog update follows.
        ResultKt.throwOnFailure(result);
        int defaultFlag = EarphoneCheckDialog.DEFAULT_FLAG;
        dialog.setRightEarphoneState(false);
        return Unit.INSTANCE;
    }
}
