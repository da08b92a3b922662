/*
 * Suspend lambda object that shows a default-styled loading dialog over the touch control
 * activity. Each invoke copies the lambda through create and runs that copy with Unit. The body
 * rethrows a failed resumed result, shows the dialog once and returns Unit, so the caller's
 * coroutine finishes in one step without suspending.
 */
package app.touchcontrol;

import app.beauty.ResultKt;

import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import com.zenderex.loading.dialog.LoadingDialog;


import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import loading.LoadingStyle;

public final class ShowLoadingOverlayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ShowLoadingOverlayCoroutine(TouchControlActivity activity, Continuation continuation) {
        // Declares two parameters for Function2, the scope argument and the continuation.
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadingOverlayCoroutine(activity, continuation);
    }

    public final Object invoke(Object obj, Object continuation) {
        // Running a fresh copy lets the same lambda object be launched more than once.
        return ((ShowLoadingOverlayCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws before the dialog appears.
        ResultKt.throwOnFailure(result);
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
        return Unit.INSTANCE;
    }
    public final TouchControlActivity activity;
}
