/*
 * Coroutine body, as a Kotlin suspend lambda object, that shows the default loading dialog over
 * the touch control activity. invoke builds a fresh copy through create for each call and runs it
 * at once with Unit. invokeSuspend rethrows a failed resumed result, then shows the dialog and
 * completes without ever suspending.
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

public final class ShowLoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ShowLoadingCoroutine(TouchControlActivity activity, Continuation continuation) {
        // Arity 2 matches Function2: the receiver scope and the continuation.
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadingCoroutine(activity, continuation);
    }

    public final Object invoke(Object obj, Object continuation) {
        // A new instance per call keeps each run's state apart from this template object.
        return ((ShowLoadingCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume carrying a failure throws here, before any dialog is created.
        ResultKt.throwOnFailure(result);
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
        return Unit.INSTANCE;
    }
    public final TouchControlActivity activity;
}
