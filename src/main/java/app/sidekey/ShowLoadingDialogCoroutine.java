/*
 * Shows a loading dialog over the side-key activity from within a coroutine; the dialog is created
 * with the default style and shown in one step with no suspension point.
 */
package app.sidekey;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.zenderex.loading.dialog.LoadingDialog;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import loading.LoadingStyle;


public final class ShowLoadingDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SideBySideActivity activity;

    public ShowLoadingDialogCoroutine(SideBySideActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create binds the same activity to a new continuation for each launch.
        return new ShowLoadingDialogCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke runs the body immediately and returns Unit.
        ShowLoadingDialogCoroutine coroutine = (ShowLoadingDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Nothing here closes the dialog; SaveSideKeyResultCoroutine calls the static
        // LoadingDialog.dismiss once a save result arrives.
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
        return Unit.INSTANCE;
    }
}
