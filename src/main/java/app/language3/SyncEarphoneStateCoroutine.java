/*
 * Suspend block that copies each earphone's open state from an EarphoneFindStatePackInfoVm onto an
 * EarphoneCheckDialog. It completes in one pass without suspending: invokeSuspend rethrows a
 * failed result, then sets the left side from isLeftOpen and the right side from isRightOpen. For
 * example, a vm reporting left open and right closed leaves the dialog with left on and right off.
 */
package app.language3;

import kotlin.Unit;

import com.galtavo.transaient.ui.language.EarphoneCheckDialog;
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class SyncEarphoneStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public SyncEarphoneStateCoroutine(EarphoneCheckDialog dialog, EarphoneFindStatePackInfoVm vm, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
        this.vm = vm;
    }

    public final EarphoneCheckDialog dialog;
    public final EarphoneFindStatePackInfoVm vm;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SyncEarphoneStateCoroutine(dialog, vm, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs a fresh copy from create with the same dialog and vm. value must be an
        // CoroutineScope or null.
        SyncEarphoneStateCoroutine localCoroutine = (SyncEarphoneStateCoroutine) create((CoroutineScope) value, (Continuation) completion);
        Unit localUnit = Unit.INSTANCE;
        localCoroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EarphoneFindStatePackInfoVm findStatePackInfoVm;
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if result holds one; invoke always passes Unit.
        ResultKt.throwOnFailure(result);
        // vm must be non-null, or reading isLeftOpen throws NullPointerException.
        findStatePackInfoVm = vm;
        boolean leftOpen = findStatePackInfoVm.isLeftOpen();
        int defaultFlag = EarphoneCheckDialog.DEFAULT_FLAG;
        dialog.setLeftEarphoneState(leftOpen);
        dialog.setRightEarphoneState(findStatePackInfoVm.isRightOpen());
        return Unit.INSTANCE;
    }
}
